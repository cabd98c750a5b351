// Stand-in of the host client API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.projectView

import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.projectView.impl.AbstractProjectViewPane

/** The drag side of a client's project view pane. */
abstract class DnDClientSource(pane: AbstractProjectViewPane) : DnDSource {
  /** The name the drag shows. */
  abstract fun getName(bean: DnDDragStartBean): String?
}
