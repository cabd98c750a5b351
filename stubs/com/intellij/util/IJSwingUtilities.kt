// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util

import java.awt.Component
import javax.swing.SwingUtilities

object IJSwingUtilities {
  /** Lets every component under [component] take the current look and feel. */
  @JvmStatic
  fun updateComponentTreeUI(component: Component?) {
    if (component != null) SwingUtilities.updateComponentTreeUI(component)
  }
}
