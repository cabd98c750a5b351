package com.intellij.ide.u.z.u;

import javax.swing.Icon;

/** A link entry of a licence model: title, icon and detail. */
public class r {
  final String title;
  final Icon icon;
  final String detail;

  r(int keyHigh, short keyMiddle, int keyLow, String title, Icon icon, String detail) {
    this.title = title;
    this.icon = icon;
    this.detail = detail;
  }
}
