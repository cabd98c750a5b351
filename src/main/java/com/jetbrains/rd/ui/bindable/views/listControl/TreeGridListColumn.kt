package com.jetbrains.rd.ui.bindable.views.listControl

import com.intellij.util.ui.ColumnInfo
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeTreeGridColumnDefinition
import javax.swing.tree.DefaultMutableTreeNode

/** A column of a tree grid's table: it shows the control of its [index] in each line. */
class TreeGridListColumn(val columnDefinition: BeTreeGridColumnDefinition, private val index: Int, val canBeSorted: Boolean) :
  ColumnInfo<DefaultMutableTreeNode, BeControl>(columnDefinition.header) {
  override fun valueOf(item: DefaultMutableTreeNode): BeControl? = item.line().columnElements.getOrNull(index)
}
