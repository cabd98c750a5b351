/*
 * Groups a tree's display and interaction options into one value whose constructor defaults let
 * callers set only the options they need.
 */
package com.jetbrains.rd.ui.bedsl.util

import com.jetbrains.ide.model.uiautomation.BeBackendContextMenu
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeShowBorders
import com.jetbrains.ide.model.uiautomation.BeTreeSelection
import com.jetbrains.ide.model.uiautomation.ChildOffsetSize

/**
 * As a data class it gets value equality and copy(); showAsList is the only var, so it alone can
 * change after construction.
 */
data class TreeSettings(
  val hasHeader: Boolean = true,
  val childOffsetSize: ChildOffsetSize = ChildOffsetSize.DEFAULT,
  val autoScrollToEnd: BeScrollSettings = BeScrollSettings.DO_NOT_AUTOSCROLL,
  var showAsList: Boolean = false,
  val showBorders: BeShowBorders = BeShowBorders.All,
  val selection: BeTreeSelection = BeTreeSelection.Single,
  val autoStartEditing: Boolean = true,
  val backendContextMenu: BeBackendContextMenu? = null,
  val selectOnMouseOver: Boolean = false,
  val visibleRowCount: Int = -1,
  val emptyText: String? = null
)
