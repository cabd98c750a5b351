package com.jetbrains.rd.ui.bedsl.util

import com.jetbrains.ide.model.uiautomation.BeTreeConfiguration

/** The [settings] of a tree grid built by the DSL. */
data class TreeConfiguration(val settings: TreeSettings = TreeSettings()) {
  /** The settings as the protocol's tree configuration. */
  val beConfiguration: BeTreeConfiguration
    get() = BeTreeConfiguration().also {
      it.hasHeader.set(settings.hasHeader)
      it.childOffsetSize.set(settings.childOffsetSize)
      it.autoScroll.set(settings.autoScrollToEnd)
      it.showAsList.set(settings.showAsList)
      it.showBorders.set(settings.showBorders)
      it.selection.set(settings.selection)
      it.autoStartEditing.set(settings.autoStartEditing)
      it.backendContextMenu = settings.backendContextMenu
      it.selectOnMouseOver.set(settings.selectOnMouseOver)
      it.visibleRowCount.set(settings.visibleRowCount)
    }
}
