// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
// Controls are plain holders of properties and signals; the views bound to them listen to their changes.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableList

open class BeControl : RdBindableBase() {
  val visible = BeSetProperty(ControlVisibility.Visible)
  val enabled = Property(true)
  val tooltip = Property<String?>(null)
  /** The id the backend names the control by ("" where it names it by none). */
  val controlId = BeSetProperty("")
  /** The id that stays the control's own across sessions, once the backend gives one. */
  val uniqueId = OptProperty<Int>()
  /** The id the client names the control by when it asks the backend about it (given once the control is stored). */
  val dataId = OptProperty<Int>()
  val border = Property<BeBorder?>(null)
  val cursor = Property<BeCursor?>(null)
  val focusable = Property(true)
  /** The sizes the client keeps the control to, where the backend sets them. */
  val preferredSize = OptProperty<BeControlSize>()
  val maxSize = OptProperty<BeControlSize>()
  val minSize = OptProperty<BeControlSize>()
}

/** A text that can name another control ([target], its control id) and underline a shortcut letter. */
abstract class BeAbstractText : BeControl() {
  val text = BeTextProperty("")
  val icon = Property<IconModel?>(null)
  val shortcutIndex = BeSetProperty(-1)
  val target = BeSetProperty("")
}

/** The outcome of validating a control's value. */
class ValidationResult(val state: ValidationStates = ValidationStates.validationPassed, val message: String = "") {
  val icon = Property<IconModel?>(null)
}

open class BeControlWithValidation : BeControl() {
  val validationResult = OptProperty<ValidationResult>()
  /** Whether the control's parent shows its validation instead of the control itself. */
  val handledByParent = Property(false)
}

/** A property that is always set, so it can also be read as an optional one. */
open class BeSetProperty<T : Any>(defaultValue: T) : Property<T>(defaultValue), IOptProperty<T> {
  override val valueOrNull: T get() = value
}

class BeTextProperty(defaultValue: String) : BeSetProperty<String>(defaultValue) {
  /** Rich text is held as its plain text here. */
  fun set(text: RichTextModel) = set(text.parts.joinToString("") { it.text })
}

enum class UpdateSourceTrigger { TextChanged }

class BeTextBoxSettings(val trigger: UpdateSourceTrigger) {
  val caret = Property(0)
  val selectionLength = Property(0)
  val readonly = Property(false)
  val textSettings = BeTextSettings()
  val useCamelHumps = Property(false)
}

open class BeControlWithEditableText : BeControlWithValidation() {
  val text = BeTextProperty("")
  /** The text shown greyed while the control is empty. */
  val placeholder = Property("")
  /** Fired when the backend asks the client to validate the control again. */
  val revalidate = Signal<Unit>()
}

class BeTextBox(val settings: BeTextBoxSettings) : BeControlWithEditableText() {
  val completionItems = Property<List<String>>(emptyList())
  /** The buttons shown at the right end of the text box. */
  val rightActions = Property<List<BeButton>>(emptyList())
}

/** A text box that can open into a larger editor. */
class BeExpandableTextBox : BeControlWithEditableText() {
  val textSettings = BeTextSettings()
}

/** A number field that holds [value] between [min] and [max]. */
class BeSpinner(val min: Int, val max: Int) : BeControl() {
  val value = Property(0)
}

class BeComboBox : BeControlWithEditableText() {
  val selectedIndex = BeSetProperty(-1)
  val items = Property<List<BeControl>>(emptyList())
}

/** A combo box whose text is edited in [editor]; [values] are the items it offers. */
class BeEditorComboBox(val editor: BeControl) : BeControlWithValidation() {
  val values = ViewableList<BeControl>()
  val selectedIndex = BeSetProperty(-1)
  val validationStyle = Property(ValidationStyle.Border)
}

/** How a control shows that its value is not valid. */
enum class ValidationStyle { Border }

/** The border drawn around a control. */
open class BeBorder

class BeEmptyBorder : BeBorder()

/** A border with [title] over the content, indented by [titleIndent], with [outsideMargin] around it. */
class BeTitledBorder(val title: String, val titleIndent: Int, val outsideMargin: BeMargin) : BeBorder()

class BeRichText(val isHtml: Boolean) : BeAbstractText() {
  val settings = BeTextSettings()
}

enum class BeSizingType { Fit, Fill }

data class BeUnitSize(val unit: BeSizingType, val multiplier: Int)

class BeGridElement(val content: BeControl, val size: BeUnitSize, val alignment: BeAlignment = BeAlignment.Default)

open class BeGrid(
  val orientation: GridOrientation = GridOrientation.Horizontal,
  val intercellSpacing: BeMarginType = BeMarginType.DefaultIntercellSpacing
) : BeControl() {
  val items = OptProperty<List<BeGridElement>>()
}

class BeLabel(val isHtml: Boolean = false) : BeAbstractText() {
  val settings = BeTextSettings()
}

/** A check box; [property] is null in the third, undecided state. */
class BeCheckbox(val description: BeLabel) : BeControl() {
  val property = Property<Boolean?>(false)
}

/** A line of a tree grid: one control a column, and the lines under it. */
class BeTreeGridLine(val columnElements: List<BeControl> = emptyList()) : BeControl() {
  val children = ViewableList<BeControl>()
  val isSelected = Property(false)
  val isExpanded = Property(false)
  /** Fired when the user activates the line. */
  val signal = Signal<Unit>()
}

class BeTreeConfiguration {
  val infiniteCycleScroll = Property(false)
  val autoScroll = Property(BeScrollSettings.DO_NOT_AUTOSCROLL)
  val selectOnMouseOver = Property(false)
  val hasHeader = Property(true)
  val childOffsetSize = Property(ChildOffsetSize.DEFAULT)
  /** Whether the lines show as a flat list (a table) rather than a tree. */
  val showAsList = Property(false)
  val showBorders = Property(BeShowBorders.All)
  val selection = Property(BeTreeSelection.Single)
  val autoStartEditing = Property(true)
  val visibleRowCount = Property(-1)
  var backendContextMenu: BeBackendContextMenu? = null
}

/** The text a tree grid shows while it has no lines. */
class BeEmptyText(val text: RichTextModel)

/** A tree of lines under an unshown [fakeRoot]; [mouseClicked] and [enter] fire when the user picks a line. */
class BeTreeGrid(val fakeRoot: BeTreeGridLine = BeTreeGridLine(), val configuration: BeTreeConfiguration = BeTreeConfiguration()) : BeControlWithValidation() {
  val mouseClicked = Signal<Unit>()
  val enter = Signal<Unit>()
  val progress = Property<AbstractProgress?>(null)
  /** The text the tree shows while it has no lines. */
  val emptyText = Property<BeEmptyText?>(null)
}

class BeTab(val tabName: BeLabel, val content: BeControl)

/** A control that the client shows as [content] with the behaviour of a popup's content (it may be clicked and hidden). */
class BeBehaviorControl(val content: BeControl) : BeControl()

/** A menu shown on the client: its lines, and how many of them show without scrolling. */
class BeListMenu : BeControl() {
  val menuItems = ViewableList<BeControl>()
  val visibleRowsCount = OptProperty<Int>()
}

class BeTabbedControl : BeControl() {
  val tabs = ViewableList<BeTab>()
  val selectedIndex = OptProperty<Int>()
}
