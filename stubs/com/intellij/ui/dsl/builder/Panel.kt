// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
// The panel DSL builds plain Swing: a panel is a vertical box of rows, a row a line of cells; bound cells join
// the returned DialogPanel's reset (fills the fields, done once built) and apply (stores them).
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.ActionLink
import java.awt.BorderLayout
import java.awt.FlowLayout
import java.awt.event.ActionEvent
import javax.swing.AbstractButton
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.DefaultComboBoxModel
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.JTextComponent
import kotlin.reflect.KMutableProperty0

/**
 * Builds plain Swing for the host's Kotlin UI DSL: Panel stacks rows and nested panels, Row lines
 * up cells, and Cell and ButtonsGroup register their bindings on the root DialogPanel.
 */
fun panel(init: Panel.() -> Unit): DialogPanel {
  val root = DialogPanel()
  root.layout = BorderLayout()
  val body = Panel(root, null)
  body.init()
  root.add(body.component, BorderLayout.NORTH)
  root.reset()
  return root
}

enum class AlignX { LEFT, CENTER, RIGHT, FILL }

enum class RightGap { SMALL, COLUMNS }

enum class TopGap { SMALL, MEDIUM }

open class IntelliJSpacingConfiguration {
  open val verticalComponentGap: Int = 6
}

interface MutableProperty<T> {
  fun get(): T
  fun set(value: T)
}

fun <T> KMutableProperty0<T>.toMutableProperty(): MutableProperty<T> = object : MutableProperty<T> {
  override fun get(): T = this@toMutableProperty.get()
  override fun set(value: T) = this@toMutableProperty.set(value)
}

/** A property of a non-null value seen as nullable: a null set leaves it as it is. */
fun <T : Any> KMutableProperty0<T>.toNullableProperty(): MutableProperty<T?> = object : MutableProperty<T?> {
  override fun get(): T? = this@toNullableProperty.get()
  override fun set(value: T?) {
    if (value != null) this@toNullableProperty.set(value)
  }
}

open class Panel internal constructor(internal val root: DialogPanel, internal var group: ButtonsGroup?) {
  val component = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }
  private var verticalGap = IntelliJSpacingConfiguration().verticalComponentGap

  fun row(label: String? = null, init: Row.() -> Unit): Row {
    val row = Row(this)
    if (label != null) row.line.add(JLabel(label))
    row.line.border = BorderFactory.createEmptyBorder(verticalGap / 2, 0, verticalGap / 2, 0)
    row.init()
    component.add(row.line)
    return row
  }

  fun panel(init: Panel.() -> Unit): Panel {
    val nested = Panel(root, group)
    nested.verticalGap = verticalGap
    nested.init()
    component.add(nested.component)
    return nested
  }

  /** Rows made in [init] take their vertical spacing from [configuration]. */
  fun customizeSpacingConfiguration(configuration: IntelliJSpacingConfiguration, init: Panel.() -> Unit) {
    val previous = verticalGap
    verticalGap = configuration.verticalComponentGap
    init()
    verticalGap = previous
  }

  fun buttonsGroup(title: String? = null, init: Panel.() -> Unit): ButtonsGroup {
    val buttonsGroup = ButtonsGroup(root)
    val nested = Panel(root, buttonsGroup)
    nested.verticalGap = verticalGap
    if (!title.isNullOrEmpty()) nested.component.border = BorderFactory.createTitledBorder(title)
    nested.init()
    component.add(nested.component)
    return buttonsGroup
  }
}

/** Radio buttons that choose one value of a property between them. */
class ButtonsGroup internal constructor(private val root: DialogPanel) {
  private val swingGroup = javax.swing.ButtonGroup()
  private val buttons = mutableListOf<Pair<JRadioButton, Any?>>()

  internal fun add(button: JRadioButton, value: Any?) {
    swingGroup.add(button)
    buttons += button to value
  }

  fun <T> bind(property: MutableProperty<T>, type: Class<T>): ButtonsGroup {
    root.addBinding(
      { buttons.firstOrNull { it.first.isSelected }?.let { property.set(type.cast(it.second)) } },
      { buttons.firstOrNull { it.second == property.get() }?.first?.isSelected = true },
      { buttons.firstOrNull { it.first.isSelected }?.second != property.get() },
    )
    return this
  }
}

class Row internal constructor(private val parent: Panel) {
  internal val line = JPanel(FlowLayout(FlowLayout.LEFT, 0, 0))

  private fun <T : JComponent> cell(component: T): Cell<T> {
    line.add(component)
    return Cell(component, parent.root)
  }

  fun label(text: String): Cell<JLabel> = cell(JLabel(text))

  /** A smaller, dimmer note. */
  fun comment(text: String): Cell<JLabel> = cell(JLabel(text).apply { font = font.deriveFont(font.size2D - 1f); isEnabled = false })

  fun icon(icon: Icon): Cell<JLabel> = cell(JLabel(icon))

  fun radioButton(text: String, value: Any? = null): Cell<JRadioButton> {
    val button = JRadioButton(text)
    parent.group?.add(button, value)
    return cell(button)
  }

  /**
   * Unlike the host's DSL, which gives a text field with a browse button, this stub gives a plain
   * 30-column JTextField with no button and only shows the dialog title as its tooltip.
   */
  fun textFieldWithBrowseButton(browseDialogTitle: String? = null): Cell<JTextField> =
    cell(JTextField(30).apply { toolTipText = browseDialogTitle })

  fun <T> comboBox(items: Collection<T>): Cell<ComboBox<T>> = cell(ComboBox(DefaultComboBoxModel(java.util.Vector(items))))

  fun link(text: String, action: (ActionEvent) -> Unit): Cell<ActionLink> =
    cell(ActionLink(text).apply { addActionListener { action(it) } })

  fun topGap(gap: TopGap): Row {
    val border = line.border
    line.border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(if (gap == TopGap.SMALL) 6 else 12, 0, 0, 0), border)
    return this
  }
}

class Cell<out T : JComponent> internal constructor(val component: T, private val root: DialogPanel) {
  fun gap(gap: RightGap): Cell<T> {
    component.border = BorderFactory.createCompoundBorder(component.border, BorderFactory.createEmptyBorder(0, 0, 0, if (gap == RightGap.SMALL) 6 else 16))
    return this
  }

  /**
   * Only FILL has an effect here: it lets the component grow to any width at its preferred height.
   * LEFT, CENTER and RIGHT are ignored, unlike the host's DSL, which places the cell by them.
   */
  fun align(align: AlignX): Cell<T> {
    if (align == AlignX.FILL) component.maximumSize = java.awt.Dimension(Int.MAX_VALUE, component.preferredSize.height)
    return this
  }

  fun applyToComponent(task: T.() -> Unit): Cell<T> {
    component.task()
    return this
  }

  /** A check run on apply: the problem it finds, or null. */
  fun validationOnApply(callback: (T) -> ValidationInfo?): Cell<T> {
    root.validateCallbacks.add { callback(component) }
    return this
  }

  /** Calls [listener] after each edit of the component's text. */
  fun onChanged(listener: (T) -> Unit): Cell<T> {
    (component as JTextComponent).document.addDocumentListener(object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = listener(component)
      override fun removeUpdate(e: DocumentEvent) = listener(component)
      override fun changedUpdate(e: DocumentEvent) = listener(component)
    })
    return this
  }

  internal fun bind(apply: () -> Unit, reset: () -> Unit, isModified: () -> Boolean): Cell<T> {
    root.addBinding(apply, reset, isModified)
    return this
  }
}

fun <T : AbstractButton> Cell<T>.selected(value: Boolean): Cell<T> = applyToComponent { isSelected = value }

fun <T : JTextField> Cell<T>.bindText(property: KMutableProperty0<String>): Cell<T> =
  bind({ property.set(component.text) }, { component.text = property.get() }, { component.text != property.get() })

fun <T, C : ComboBox<T>> Cell<C>.bindItem(property: MutableProperty<T?>): Cell<C> =
  @Suppress("UNCHECKED_CAST")
  bind({ property.set(component.selectedItem as T?) }, { component.selectedItem = property.get() }, { component.selectedItem != property.get() })
