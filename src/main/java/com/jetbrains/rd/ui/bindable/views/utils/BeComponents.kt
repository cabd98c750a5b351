package com.jetbrains.rd.ui.bindable.views.utils

import com.intellij.ui.SimpleColoredComponent
import com.jetbrains.ide.model.uiautomation.BeLabel
import java.awt.BorderLayout
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

/** The Swing containers that the bound views are put in. */
object BeComponents {
  fun getNewGridInstance(): JPanel = JPanel(BorderLayout()).apply { isOpaque = false }

  /** A layout with no insets and no gaps whose cells fill the container. */
  fun getMigLayout(): MigLayout = MigLayout("ins 0, gap 0, fill")

  /** A text-and-icon component for a cell; an editor's takes the focus, a painted one does not. */
  fun getNewSCCInstance(isEditor: Boolean): SimpleColoredComponent =
    SimpleColoredComponent().apply { isFocusable = isEditor }
}

val BeLabel.labelText: String @JvmName("labelText") get() = text.value

fun BeLabel.getLabelText(): String = labelText
