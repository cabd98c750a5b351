package com.jetbrains.rd.ui.bindable.views.utils

import com.intellij.ui.SimpleColoredComponent
import com.jetbrains.ide.model.uiautomation.BeLabel
import java.awt.BorderLayout
import java.awt.Component
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

/** The Swing containers that the bound views are put in. */
object BeComponents {
  fun getNewGridInstance(): JPanel = JPanel(BorderLayout()).apply { isOpaque = false }

  /** A panel that puts its components on one line: the first with the constraints that [init] sets, the rest after it. */
  fun getNewGridInstance(init: BeGridLine.() -> Unit): JPanel {
    val line = BeGridLine().apply(init)
    return object : JPanel(GridBagLayout()) {
      override fun addImpl(comp: Component, constraints: Any?, index: Int) =
        super.addImpl(comp, constraints ?: if (componentCount == 0) line.firstElementOnLine else GridBagConstraints(), index)
    }.apply { isOpaque = false }
  }

  /** A layout with no insets and no gaps whose cells fill the container. */
  fun getMigLayout(): MigLayout = MigLayout("ins 0, gap 0, fill")

  /** A text-and-icon component for a cell; an editor's takes the focus, a painted one does not. */
  fun getNewSCCInstance(isEditor: Boolean): SimpleColoredComponent =
    SimpleColoredComponent().apply { isFocusable = isEditor }
}

/** The constraints of the first element on a grid's line, and the anchors they take. */
class BeGridLine {
  val firstElementOnLine = BeGridConstraints()
  val UPPER = GridBagConstraints.NORTH
  val CENTER = GridBagConstraints.CENTER
}

class BeGridConstraints : GridBagConstraints() {
  fun anchor(anchor: Int) = apply { this.anchor = anchor }

  fun weightx(weight: Double) = apply { weightx = weight }
}

val BeLabel.labelText: String @JvmName("labelText") get() = text.value

fun BeLabel.getLabelText(): String = labelText
