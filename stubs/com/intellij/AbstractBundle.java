// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public abstract class AbstractBundle {
  /** The bundle's text for key with {0}, {1}... filled from params; a missing key gives "!key!". */
  public static String message(ResourceBundle bundle, String key, Object... params) {
    if (!bundle.containsKey(key)) return "!" + key + "!";
    String text = bundle.getString(key);
    return params.length == 0 ? text : MessageFormat.format(text, params);
  }
}
