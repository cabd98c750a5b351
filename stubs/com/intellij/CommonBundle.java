// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij;

/** The host's common texts, from messages/CommonBundle.properties where one is on the class path; else "!key!". */
public final class CommonBundle {
  public static String message(String key, Object... params) {
    java.util.ResourceBundle bundle;
    try {
      bundle = java.util.ResourceBundle.getBundle("messages.CommonBundle");
    }
    catch (java.util.MissingResourceException e) {
      return "!" + key + "!";
    }
    return AbstractBundle.message(bundle, key, params);
  }

  public static String getCloseButtonText() { return "Close"; }

  public static String getCancelButtonText() { return "Cancel"; }

  public static String getContinueButtonText() { return "Continue"; }

  public static String getErrorTitle() { return "Error"; }
}
