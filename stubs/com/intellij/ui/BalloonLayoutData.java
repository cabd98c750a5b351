// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

/** How a notification balloon is laid out: here only whether it shows its full content. */
public class BalloonLayoutData {
  public boolean showFullContent;

  public static BalloonLayoutData fullContent() {
    BalloonLayoutData data = new BalloonLayoutData();
    data.showFullContent = true;
    return data;
  }
}
