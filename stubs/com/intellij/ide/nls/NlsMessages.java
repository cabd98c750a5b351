// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.nls;

import java.text.DateFormat;
import java.util.Date;

public final class NlsMessages {
  public static String formatDateLong(Date date) {
    return DateFormat.getDateInstance(DateFormat.LONG).format(date);
  }
}
