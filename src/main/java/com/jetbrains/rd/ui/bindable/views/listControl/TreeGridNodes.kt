package com.jetbrains.rd.ui.bindable.views.listControl

import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import javax.swing.event.TableModelEvent
import javax.swing.tree.DefaultMutableTreeNode

/** The tree-grid line that a node of a tree grid's tree holds. */
fun DefaultMutableTreeNode.treeGridUserObject(): TreeGridUserObject = userObject as TreeGridUserObject

/** The line of a node of a tree grid's tree. */
fun DefaultMutableTreeNode.line(): BeTreeGridLine = treeGridUserObject().line

/** A table model change as a log line: its type and the rows and column it changed. */
fun TableModelEvent.toLog(): String = "type=$type rows=$firstRow..$lastRow column=$column"
