// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.layout

import com.intellij.openapi.ui.DialogPanel
import java.awt.FlowLayout
import java.awt.Font
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import kotlin.reflect.KMutableProperty0

/** Builds a panel of rows, top to bottom; each row lays its cells out left to right. */
fun panel(init: LayoutBuilder.() -> Unit): DialogPanel {
  val panel = DialogPanel()
  panel.layout = BoxLayout(panel, BoxLayout.Y_AXIS)
  LayoutBuilder(panel, panel).init()
  return panel
}

class LayoutBuilder(private val root: DialogPanel, private val panel: JPanel) {
  /** The radio buttons made in init form one group, bound to the setting: the selected button's value is stored. */
  fun <V> buttonGroup(getter: () -> V, setter: (V) -> Unit, init: LayoutBuilder.() -> Unit) {
    val group = RadioGroup(getter)
    radioGroups.add(group)
    try {
      init()
    }
    finally {
      radioGroups.removeAt(radioGroups.size - 1)
    }
    root.addBinding({ group.selectedValue()?.let { setter(it.value) } }, { group.select(getter()) },
                    { group.selectedValue()?.let { it.value != getter() } ?: false })
  }

  fun row(label: String? = null, init: Row.() -> Unit): Row = addRow(root, panel, label, init)

  /** A row under a title, its content below. */
  fun titledRow(title: String, init: Row.() -> Unit): Row = addRow(root, panel, null, init).also {
    it.component.layout = BoxLayout(it.component, BoxLayout.Y_AXIS)
    it.component.border = BorderFactory.createTitledBorder(title)
  }
}

private fun addRow(root: DialogPanel, panel: JPanel, label: String?, init: Row.() -> Unit): Row {
  val row = Row(root, JPanel(FlowLayout(FlowLayout.LEFT)))
  if (label != null) row.component.add(JLabel(label))
  row.init()
  panel.add(row.component)
  return row
}

/** How a component takes the room of its cell. */
enum class CCFlags { growX, growY, grow, pushX, pushY, push }

/** The value of a setting: how to read it and how to store it. */
data class PropertyBinding<V>(val get: () -> V, val set: (V) -> Unit)

/** A component placed in a cell. */
class CellBuilder<T : JComponent>(val component: T, private val root: DialogPanel) {
  /** Binds the component to the setting: reset shows the setting, apply stores what the component holds. */
  fun <V> withBinding(componentGet: (T) -> V, componentSet: (T, V) -> Unit, modelBinding: PropertyBinding<V>): CellBuilder<T> {
    root.addBinding({ modelBinding.set(componentGet(component)) }, { componentSet(component, modelBinding.get()) },
                    { componentGet(component) != modelBinding.get() })
    return this
  }

  /** The component is enabled only while the predicate holds. */
  fun enableIf(predicate: ComponentPredicate): CellBuilder<T> {
    component.isEnabled = predicate()
    predicate.addListener { component.isEnabled = it }
    return this
  }

  /** A check run before apply: the callback gives the problem with the component's value, or null. */
  fun withValidationOnApply(callback: ValidationInfoBuilder.(T) -> com.intellij.openapi.ui.ValidationInfo?): CellBuilder<T> {
    root.validateCallbacks.add { ValidationInfoBuilder(component).callback(component) }
    return this
  }
}

open class Cell(val root: DialogPanel, val component: JPanel) {
  val growX = CCFlags.growX
  val pushX = CCFlags.pushX

  /** Adds the component to this cell. */
  operator fun <T : JComponent> T.invoke(vararg constraints: CCFlags): CellBuilder<T> {
    component.add(this)
    return CellBuilder(this, root)
  }

  /** A radio button of the enclosing buttonGroup, standing for the value. */
  fun <V> radioButton(text: String, value: V): CellBuilder<javax.swing.JRadioButton> {
    val button = javax.swing.JRadioButton(text)
    @Suppress("UNCHECKED_CAST")
    (radioGroups.lastOrNull() as RadioGroup<V>?)?.add(button, value)
    return button()
  }

  fun label(text: String, bold: Boolean = false): JLabel {
    val label = JLabel(text)
    if (bold) label.font = label.font.deriveFont(Font.BOLD)
    component.add(label)
    return label
  }

  /** A check box bound to the boolean setting. */
  fun checkBox(text: String, prop: KMutableProperty0<Boolean>): CellBuilder<JCheckBox> =
    JCheckBox(text)().withBinding({ it.isSelected }, { box, value -> box.isSelected = value }, PropertyBinding(prop::get, prop::set))

  /** A nested cell, top to bottom when isVerticalFlow, else left to right. */
  fun cell(isVerticalFlow: Boolean = false, init: Cell.() -> Unit): Cell {
    val inner = JPanel()
    inner.layout = if (isVerticalFlow) BoxLayout(inner, BoxLayout.Y_AXIS) else FlowLayout(FlowLayout.LEFT)
    val cell = Cell(root, inner)
    cell.init()
    component.add(inner)
    return cell
  }
}

class Row(root: DialogPanel, component: JPanel) : Cell(root, component) {
  /** A row nested in this one. */
  fun row(label: String? = null, init: Row.() -> Unit): Row = addRow(root, component, label, init)
}

private val radioGroups = mutableListOf<RadioGroup<*>>()

private class RadioGroup<V>(getter: () -> V) {
  class Choice<V>(val value: V)

  private val buttons = javax.swing.ButtonGroup()
  private val values = mutableListOf<Pair<javax.swing.JRadioButton, V>>()
  private val initial = getter

  fun add(button: javax.swing.JRadioButton, value: V) {
    buttons.add(button)
    values += button to value
    button.isSelected = initial() == value
  }

  fun selectedValue(): Choice<V>? = values.firstOrNull { it.first.isSelected }?.let { Choice(it.second) }

  fun select(value: V) {
    values.firstOrNull { it.second == value }?.first?.isSelected = true
  }
}
