// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.util.reactive.Property

/** A popup menu the backend shows on the client: the client runs a line by [executeItem] and asks for its preview by [previewItem]. */
@Suppress("UNUSED_PARAMETER")
class RdPopupMenuModel(groups: List<Any>, context: RdDefaultPopupWindowContext, title: String?, isResizable: Boolean, isMovable: Boolean) {
  val items = Property<RdPopupMenuModelItems?>(null)
  val executeItem = RdCall<Int, Boolean>()
  val previewItem = RdCall<Int, RdIntentionPreviewInfo?>()
  /** The client's request to open the submenu of a line. */
  val expandSubmenu = Property<RdPopupSubmenuRequest?>(null)
  val isPrepared = Property(false)
}

/** The submenu of a line of a popup menu. */
@Suppress("UNUSED_PARAMETER")
class RdPopupSubmenuModel(title: String?, isResizable: Boolean, isMovable: Boolean) {
  val items = Property<RdPopupMenuModelItems?>(null)
  val executeItem = RdCall<Int, Boolean>()
  val isPrepared = Property(false)
}

/** The client asks for the submenu of the line [expandedItem]; the backend answers in [submenu]. */
class RdPopupSubmenuRequest(val expandedItem: Int) {
  val submenu = Property<RdPopupSubmenuModel?>(null)
}

/** The lines of a menu, with the selected one and the first shown. */
@Suppress("UNUSED_PARAMETER")
class RdPopupMenuModelItems(items: List<RdPopupMenuModelItem>, selectedIndex: Int, firstVisibleIndex: Int)

/** A popup shown where the client puts popups by default. */
class RdDefaultPopupWindowContext

/** A line of a popup menu. */
data class RdPopupMenuModelItem(
  val itemId: Int,
  val icon: IconModel?,
  val mnemonic: Char?,
  val text: RichTextModel,
  val hint: RichTextModel?,
  val actionId: String?,
  val actionPlace: String?,
  val iconToggled: IconModel?,
  val iconReplaces: Boolean,
  val enabled: Boolean,
  val hasSubmenu: Boolean,
  val hasPopupMenu: Boolean,
  val children: List<RdPopupMenuModelItem>,
  val kind: RdPopupMenuItemKind,
  val priority: RdPopupMenuItemPriority?,
  val options: RdCustomizableIntentionActionProperties?,
)

enum class RdPopupMenuItemKind { ErrorFix, InspectionFix, Intention, Gutter, Notification, Other }

enum class RdPopupMenuItemPriority { TOP, HIGH, NORMAL, LOW, BOTTOM }

/** How an intention's line looks, as the intention tells. */
data class RdCustomizableIntentionActionProperties(val showIcon: Boolean, val selectable: Boolean, val showSubmenu: Boolean, val tooltipText: String?)

/** The preview of an intention, as HTML. */
data class RdIntentionPreviewInfo(val html: String)
