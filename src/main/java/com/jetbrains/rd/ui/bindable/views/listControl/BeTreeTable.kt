package com.jetbrains.rd.ui.bindable.views.listControl

import javax.swing.JTable
import javax.swing.table.TableModel

/** The table that shows the lines of a protocol tree grid, one line a row. */
open class BeTreeTable(model: TableModel) : JTable(model)
