// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import com.intellij.openapi.editor.Editor;
import javax.swing.JComponent;

/** How components are shown to a remote client: the marks a component carries as client properties. */
public final class RemoteTransferUIManager {
  private static final String BE_CONTROLIZATION_FORBIDDEN_IN_LUX = "RemoteTransferUIManager.beControlizationForbiddenInLux";
  private static final String WELL_BE_CONTROLIZABLE = "RemoteTransferUIManager.wellBeControlizable";
  private static final String PAINTED_QUICKLY = "RemoteTransferUIManager.paintedQuickly";

  private RemoteTransferUIManager() { }

  /** Whether the component must be drawn in a Lux window rather than shown as a control. */
  public static boolean isBeControlizationForbiddenInLux(JComponent component) {
    return Boolean.TRUE.equals(component.getClientProperty(BE_CONTROLIZATION_FORBIDDEN_IN_LUX));
  }

  public static boolean isBeControlizationForbiddenInLux(Editor editor) {
    return isBeControlizationForbiddenInLux(editor.getContentComponent());
  }

  /** Whether the component is shown well as a control. */
  public static boolean isWellBeControlizable(JComponent component) {
    return Boolean.TRUE.equals(component.getClientProperty(WELL_BE_CONTROLIZABLE));
  }

  /** Whether the component paints quickly enough to be drawn as it is. */
  public static boolean isPaintedQuickly(JComponent component) {
    return Boolean.TRUE.equals(component.getClientProperty(PAINTED_QUICKLY));
  }
}
