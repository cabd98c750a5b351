// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide;

import com.intellij.AbstractBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The host's own texts, from messages/IdeBundle.properties where one is on the class path; else "!key!". */
public final class IdeBundle {
  public static String message(String key, Object... params) {
    ResourceBundle bundle;
    try {
      bundle = ResourceBundle.getBundle("messages.IdeBundle");
    }
    catch (MissingResourceException e) {
      return "!" + key + "!";
    }
    return AbstractBundle.message(bundle, key, params);
  }
}
