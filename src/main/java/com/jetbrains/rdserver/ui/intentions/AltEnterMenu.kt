/*
 * Builds the client-side model of the Alt+Enter popup from cached intentions and answers its
 * execute, preview and submenu requests. createModel converts each supported action into a menu
 * item. Each item gets a fresh id from the shared counter and is recorded in itemsById and
 * actionsById. Later execute, preview and expandSubmenu calls find their action only through those
 * maps, so an id can be resolved only by the instance that created it. A static flag in the
 * companion switches several checks between two behaviours, and a companion string table supplies
 * the log texts.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewComputable
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.actions.RunInspectionIntention
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ReadConstraint
import com.intellij.openapi.application.constrainedReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.openapi.util.Iconable
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.ide.model.popups.RdCustomizableIntentionActionProperties
import com.jetbrains.ide.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuItemPriority
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupMenuModelItems
import com.jetbrains.ide.model.popups.RdPopupSubmenuModel
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.ui.util.stringPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.toRichAttributedText
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.Icon

private val LOG = logger<AltEnterMenu>()

// Ids of the menu's lines, unique across menus
private val idCounter = AtomicInteger()

/** The preview as the client shows it: an HTML preview; none for the other kinds. */
private fun IntentionPreviewInfo.toRd(): RdIntentionPreviewInfo? = (this as? IntentionPreviewInfo.Html)?.let { RdIntentionPreviewInfo(it.content) }

/**
 * Holds one menu's id maps for a single client session and editor; the maps only grow, because
 * every conversion adds entries and nothing in this class removes them.
 */
class AltEnterMenu(private val session: ClientProjectSession, private val editor: Editor) {


  /**
   * Maps ids of top-level items to their cached wrapper, and is read for submenu expansion and for
   * the preview's fix offset; children and submenu items are never put here.
   */
  private val itemsById = mutableMapOf<Int, IntentionActionWithTextCaching>()
  /**
   * Maps the id of every converted item, whether top-level, child or submenu, to the action that
   * is run or previewed for it.
   */
  private val actionsById = mutableMapOf<Int, IntentionAction>()

  /**
   * Items and all three handlers are set before isPrepared becomes true, so the prepared model
   * already resolves every id it carries.
   */
  fun createModel(lifetime: Lifetime, cachedIntentions: CachedIntentions): RdPopupMenuModel {
    // Captured before the model is built and read only at the end, to decide whether the
    // ActionTimestamp flag is flipped.
    var ready = isNotReady()

    val model = RdPopupMenuModel(
      emptyList(),
      RdDefaultPopupWindowContext(),
      null,
      true,
      true
    )


    // Conversion registers every id in both maps, so the handlers wired below can resolve any id
    // found in these items.
    val modelItems = convertItems(cachedIntentions, session)
    model.items.set(RdPopupMenuModelItems(modelItems, 0, 0))


    // Both handlers look the id up in actionsById; for an unknown id, execute returns true and
    // preview returns null.
    model.executeItem.setSuspendPreserveClientId { callLifetime, id -> executeItem(callLifetime, id) }
    model.previewItem.setSuspendPreserveClientId { callLifetime, id -> previewItem(callLifetime, id) }

    // Runs for each non-null submenu request while lifetime is alive; the expanded id must belong
    // to a top-level item, because only those are in itemsById.
    model.expandSubmenu.viewNotNull(lifetime) { _, request ->
      var ready = isNotReady()
      val intentionActionWithTextCaching = itemsById[request.expandedItem]

      if (intentionActionWithTextCaching != null) {
        LOG.debug(decodeString(-381413700 - -(-18111).toChar().code, 381413700 - (-9420).toChar().code, 8122164527494L.toInt()) + request.expandedItem)

        val submenu = RdPopupSubmenuModel(
          null,
          true,
          true
        )


        // The option actions are converted again, so submenu items get new ids that differ from
        // those of the children already sent with the parent item.
        val subModelItems = convertItems(intentionActionWithTextCaching.optionActions, session)

        submenu.items.set(RdPopupMenuModelItems(subModelItems, 0, 0))


        // Submenu items get an execute handler but no preview handler.
        submenu.executeItem.setSuspendPreserveClientId { callLifetime, id -> executeItem(callLifetime, id) }


        // The submenu is marked prepared before it is handed to the request, so it is complete
        // when published.
        submenu.isPrepared.set(true)
        request.submenu.set(submenu)
      } else {

        // For an unknown id the request's submenu is left unset and only a debug line is written.
        LOG.debug(decodeString(-381413700 - -(-18137).toChar().code, 381413700 - 29865, 8122164527494L.toInt()) + request.expandedItem)
      }

    }

    model.isPrepared.set(true)

    // When the flag of this class is cleared, the flag of ActionTimestamp is flipped
    if (ready) ActionTimestamp.setReady(!ActionTimestamp.getReady())
    return model
  }

  /**
   * Returns true when there is nothing to do (unknown id, ended call, disposed project or editor).
   * Returns false when the action cannot run now or no PSI file is found. Otherwise it returns the
   * result of invoking the action.
   */
  private suspend fun executeItem(lifetime: Lifetime, id: Int): Boolean {
    val action = actionsById[id] ?: return true

    // Hints are hidden before the checks, so they disappear even when a check below ends the call.
    HintManager.getInstance().hideAllHints()


    if (lifetime.isNotAlive) return true
    if (session.project.isDisposed) return true
    if (editor.isDisposed) return true


    // While indexes are being built, an action not usable in that state is refused with false
    // instead of being run.
    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) {
      return false
    }
    // Documents are committed before the PSI file is looked up, so the action works on the
    // editor's current text.
    val file = constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      PsiUtilBase.getPsiFileInEditor(editor, session.project)
    } ?: return false
    // The run is wrapped in a UI interaction marker built from the action, and the invocation sits
    // in a non-cancellable section so it is not cut off once started.
    return BackendFeelLuckyUiHelper.getInstance(session.appSession).executeWithUiInteractionMarker(IntentionActionFeelLuckyUiMarker.createToken(action)) {
      Cancellation.withNonCancelableSection().use {
        ShowIntentionActionsHandler.chooseActionAndInvoke(file, editor, action, action.text)
      }
    }
  }


  /**
   * Computes the preview of one item under the same guards as executeItem, but every failure
   * yields null, and only HTML previews reach the client.
   */
  private suspend fun previewItem(lifetime: Lifetime, id: Int): RdIntentionPreviewInfo? {
    var ready = isNotReady()
    // When the companion flag is cleared, no preview is computed at all.
    if (ready) return null
    val action = actionsById[id] ?: return null
    HintManager.getInstance().hideAllHints()

    if (lifetime.isNotAlive) return null
    if (session.project.isDisposed) return null
    if (editor.isDisposed) return null


    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) {
      return null
    }

    // Runs as a read action with documents committed, like the file lookup in executeItem.
    val rdInfo = constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      val notReady_ = isNotReady()
      if (notReady_) return@constrainedReadAction null

      val file = PsiUtilBase.getPsiFileInEditor(editor, session.project) ?: return@constrainedReadAction null
      // Top-level items pass their cached fix offset; children and submenu items are not in
      // itemsById, so they pass -1.
      val fixOffset: Int = if (notReady_) -1 else (itemsById[id]?.fixOffset ?: -1)
      val info = IntentionPreviewComputable(
        session.project,
        action,
        file,
        editor,
        fixOffset
      ).call()

      // Previews of any kind other than HTML convert to null, and are traced with their class name
      // and the info itself.
      val rdInfo_ = info.toRd()

      if (rdInfo_ == null) if (LOG.isTraceEnabled) LOG.trace(decodeString(-896780940 - -2847, -896780940 - -4653, 90637591629556L.toInt()) + info.javaClass.simpleName + decodeString(-896780940 - -2846, -896780940 - -16218, 90637591629556L.toInt()) + info)

      return@constrainedReadAction rdInfo_
    }
    return rdInfo
  }


  /**
   * Converts the supported actions of the cache in allActions order; each item takes its icon and
   * kind from that same cache.
   */
  private fun convertItems(
    cachedIntentions: CachedIntentions,
    session: ClientProjectSession,
  ): List<RdPopupMenuModelItem> {
    val intentions = cachedIntentions.allActions
      .filter { isSupported(it.action, session) }
      .map {
        convertItem(it, cachedIntentions.getIcon(it), getKind(cachedIntentions, it), session)
      }
    return intentions
  }

  /**
   * The first list that contains the action decides its kind. An action in both errorFixes and
   * intentions counts as ErrorFix; one in none of the lists is Other.
   */
  private fun getKind(cachedIntentions: CachedIntentions, action: IntentionActionWithTextCaching): RdPopupMenuItemKind {
    return when {
      cachedIntentions.errorFixes.contains(action) -> RdPopupMenuItemKind.ErrorFix
      cachedIntentions.inspectionFixes.contains(action) -> RdPopupMenuItemKind.InspectionFix
      cachedIntentions.intentions.contains(action) -> RdPopupMenuItemKind.Intention
      cachedIntentions.gutters.contains(action) -> RdPopupMenuItemKind.Gutter
      cachedIntentions.notifications.contains(action) -> RdPopupMenuItemKind.Notification
      else -> RdPopupMenuItemKind.Other
    }
  }

  /**
   * Delegating wrappers are unwrapped first, so the wrapped action's priority is used; an action
   * that is not a PriorityAction gets null.
   */
  private fun getPriority(intention: IntentionAction): RdPopupMenuItemPriority? {
    val unwrapped = IntentionActionDelegate.unwrap(intention)

    if (unwrapped !is PriorityAction) return null
    return when (unwrapped.priority) {
      PriorityAction.Priority.TOP -> RdPopupMenuItemPriority.TOP
      PriorityAction.Priority.HIGH -> RdPopupMenuItemPriority.HIGH
      PriorityAction.Priority.NORMAL -> RdPopupMenuItemPriority.NORMAL
      PriorityAction.Priority.LOW -> RdPopupMenuItemPriority.LOW
      PriorityAction.Priority.BOTTOM -> RdPopupMenuItemPriority.BOTTOM
    }


  }

  /**
   * Registers the cached item in both maps under a fresh id before building it, and its option
   * actions become the item's children.
   */
  private fun convertItem(
    item: IntentionActionWithTextCaching,
    icon: Icon?,
    kind: RdPopupMenuItemKind,
    session: ClientProjectSession,
  ): RdPopupMenuModelItem {
    val id = idCounter.incrementAndGet()
    itemsById[id] = item
    actionsById[id] = item.action
    val conversion = doConvertItem(item.action, id, icon, item.optionActions, kind, session)

    return conversion
  }

  /**
   * Only actions that are also AnAction are asked about; the manager returns null for an action it
   * has no id for.
   */
  private fun tryGetActionId(intention: IntentionAction): String? {
    if (intention is AnAction) {
      val actionManager = ActionManager.getInstance()
      return actionManager.getId(intention)
    }
    return null
  }

  /**
   * With the flag set, the controller session gets every action and any other session gets all
   * except RunInspectionIntention; with the flag cleared, only the controller gets any action.
   */
  private fun isSupported(action: IntentionAction, projectSession: ClientProjectSession): Boolean {
    return if (isNotReady()) {
      projectSession.isController
    }
    else {
      if (projectSession.isController) {
        true
      }
      else action !is RunInspectionIntention
    }
  }

  /**
   * Converts plain actions such as option actions; each is given no children of its own, so
   * nesting stops one level below a top-level item.
   */
  private fun convertItems(intentions: List<IntentionAction>, session: ClientProjectSession): List<RdPopupMenuModelItem> {
    return intentions.filter { isSupported(it, session) }.map { convertItem(it, emptyList(), session) }
  }

  /**
   * The icon comes from Iconable with flags 0 when the action has one. The id goes only into
   * actionsById, so these items have no fix offset and cannot be expanded as submenus.
   */
  private fun convertItem(
    intention: IntentionAction,
    children: List<IntentionAction>,
    session: ClientProjectSession,
  ): RdPopupMenuModelItem {
    val icon = (intention as? Iconable)?.getIcon(0)
    val id = idCounter.incrementAndGet()
    actionsById[id] = intention
    return doConvertItem(intention, id, icon, children, RdPopupMenuItemKind.Other, session)
  }

  /**
   * Assembles the item sent to the client. Customizable actions also send their display options,
   * and the first text of the action's shortcut set, if any, becomes the hint.
   */
  private fun doConvertItem(
    intention: IntentionAction,
    id: Int,
    icon: Icon?,
    children: List<IntentionAction>,
    kind: RdPopupMenuItemKind,
    session: ClientProjectSession,
  ): RdPopupMenuModelItem {
    val options = if (intention is CustomizableIntentionAction) RdCustomizableIntentionActionProperties(
      intention.isShowIcon,
      intention.isSelectable,
      intention.isShowSubmenu,
      intention.tooltipText
    )
    else null

    // Icons are sent only while the flag is set.
    val hasIcon = isNotReady().not() && icon != null
    val iconModel = if (hasIcon) icon?.toModel() else null
    val text = intention.text.toRichAttributedText()

    // children converts the given list again through convertItems, so each child takes a new id in
    // actionsById.
    return RdPopupMenuModelItem(
      itemId = id,
      icon = iconModel,
      mnemonic = null,
      text = text,
      hint = IntentionActionWithTextCaching.getShortcutSet(intention)
        ?.stringPresentation?.firstOrNull()
        ?.let { it.toRichAttributedText() },
      actionId = tryGetActionId(intention),
      actionPlace = null,
      iconToggled = null,
      iconReplaces = false,
      enabled = true,
      hasSubmenu = if (isNotReady()) children.isEmpty() else children.isNotEmpty(),
      hasPopupMenu = false,
      children = convertItems(children, session),
      kind = kind,
      priority = getPriority(intention),
      options = options
    )
  }

  /**
   * Holds the process-wide flag and the string table, shared by every menu.
   */
  companion object {
    // Flag read by the guards in this class; set when the class is loaded
    private var ready0: Boolean = false

    /**
     * Filled once in init and indexed by slot.
     */
    private val encodedStrings: Array<String?>
    /**
     * Same size as the encoded table; each entry is filled the first time its slot is decoded.
     */
    private val decodedStrings: Array<String?>

    init {
      setReady(true)
      // Unpacks the string table: two data blocks of length-prefixed chunks
      val strings = arrayOfNulls<String>(20)
      // Number of entries written so far; it is also the index of the next entry.
      var count = 0
      var data = ""
      var length = data.length
      // Length of the first chunk; every later length is read from the data itself.
      var chunkLength = 7
      // Block key; it is combined with a position key below, and the second block uses a different
      // one.
      var dataKey = 20
      var position = -1
      var secondBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val chunkKey = when (index % 7) {
            0 -> 113
            1 -> 53
            2 -> 27
            3 -> 22
            4 -> 87
            5 -> 55
            else -> 46
          }
          // Each char is XORed with the block key combined with one of seven position keys, picked
          // by the index modulo 7.
          chars[index] = (chars[index].code xor (dataKey xor chunkKey)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < length) {
          // The char right after a chunk holds the length of the next chunk; the position++ at the
          // top of the loop then steps past it.
          chunkLength = data[position].code
          continue
        }
        // When the first block ends, the second is read with its own first length and key; the
        // loop stops after that block.
        if (secondBlock) break
        secondBlock = true
        data = ""
        length = data.length
        chunkLength = 31
        dataKey = 121
        position = -1
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(20)
    }

    @JvmStatic
    fun setReady(value: Boolean) {
      ready0 = value
    }

    @JvmStatic
    fun getReady(): Boolean {
      return ready0
    }

    @JvmStatic
    fun isNotReady(): Boolean {
      val ready = getReady()
      return !ready
    }

    // Looks up an entry of the string table and decodes it once
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The slot is derived from id and seed only and masked to 16 bits; key and seed then drive
      // the decoding of the characters.
      val slot = (id xor seed xor 0xffff8e75.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first char selects a shift, which is subtracted from both starting
        // keys.
        val shift = decodeShift(chars[0].code and 0xff)
        val mixed = key xor seed
        // Even and odd positions use separate keys, taken from the low byte and the second byte of
        // key xor seed; a negative result wraps by adding 256, keeping each key in 0..255.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // After each char, the key is rotated right by three bits within a byte and mixed with
            // the decoded char, so each output depends on all earlier chars of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The decoded text is stored, so later calls for this slot return it without decoding,
        // whatever key they pass.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Maps a byte to a shift value; any value without its own case gets the else value.
     */
    private fun decodeShift(index: Int): Int = when (index) {
      0 -> 223; 1 -> 202; 2 -> 166; 3 -> 72; 4 -> 18; 5 -> 30; 6 -> 115; 7 -> 102; 8 -> 252; 9 -> 33
      10 -> 8; 11 -> 149; 12 -> 250; 13 -> 192; 14 -> 42; 15 -> 59; 16 -> 136; 17 -> 241; 18 -> 180; 19 -> 128
      20 -> 27; 21 -> 214; 22 -> 225; 23 -> 75; 24 -> 220; 25 -> 146; 26 -> 217; 27 -> 64; 28 -> 13; 29 -> 24
      30 -> 248; 31 -> 188; 32 -> 232; 33 -> 211; 34 -> 224; 35 -> 2; 36 -> 5; 37 -> 140; 38 -> 194; 39 -> 87
      40 -> 254; 41 -> 239; 42 -> 176; 43 -> 81; 44 -> 31; 45 -> 213; 46 -> 110; 47 -> 201; 48 -> 131; 49 -> 157
      50 -> 96; 51 -> 231; 52 -> 80; 53 -> 150; 54 -> 154; 55 -> 82; 56 -> 114; 57 -> 91; 58 -> 143; 59 -> 126
      60 -> 155; 61 -> 52; 62 -> 116; 63 -> 23; 64 -> 177; 65 -> 222; 66 -> 144; 67 -> 62; 68 -> 65; 69 -> 118
      70 -> 20; 71 -> 101; 72 -> 36; 73 -> 34; 74 -> 124; 75 -> 7; 76 -> 210; 77 -> 253; 78 -> 230; 79 -> 105
      80 -> 215; 81 -> 156; 82 -> 238; 83 -> 184; 84 -> 117; 85 -> 129; 86 -> 158; 87 -> 251; 88 -> 244; 89 -> 127
      90 -> 99; 91 -> 163; 92 -> 88; 93 -> 208; 94 -> 219; 95 -> 51; 96 -> 235; 97 -> 56; 98 -> 71; 99 -> 190
      100 -> 107; 101 -> 138; 102 -> 165; 103 -> 226; 104 -> 148; 105 -> 174; 106 -> 170; 107 -> 142; 108 -> 38; 109 -> 168
      110 -> 135; 111 -> 89; 112 -> 139; 113 -> 94; 114 -> 47; 115 -> 179; 116 -> 200; 117 -> 93; 118 -> 48; 119 -> 35
      120 -> 0; 121 -> 153; 122 -> 98; 123 -> 19; 124 -> 204; 125 -> 44; 126 -> 6; 127 -> 130; 128 -> 183; 129 -> 43
      130 -> 15; 131 -> 243; 132 -> 134; 133 -> 191; 134 -> 60; 135 -> 104; 136 -> 242; 137 -> 41; 138 -> 58; 139 -> 55
      140 -> 67; 141 -> 193; 142 -> 122; 143 -> 11; 144 -> 84; 145 -> 14; 146 -> 61; 147 -> 66; 148 -> 141; 149 -> 233
      150 -> 247; 151 -> 79; 152 -> 178; 153 -> 4; 154 -> 255; 155 -> 108; 156 -> 164; 157 -> 111; 158 -> 109; 159 -> 106
      160 -> 169; 161 -> 49; 162 -> 133; 163 -> 46; 164 -> 145; 165 -> 236; 166 -> 121; 167 -> 161; 168 -> 203; 169 -> 95
      170 -> 196; 171 -> 160; 172 -> 73; 173 -> 119; 174 -> 228; 175 -> 53; 176 -> 185; 177 -> 78; 178 -> 182; 179 -> 249
      180 -> 86; 181 -> 227; 182 -> 37; 183 -> 63; 184 -> 207; 185 -> 16; 186 -> 206; 187 -> 123; 188 -> 70; 189 -> 171
      190 -> 25; 191 -> 69; 192 -> 229; 193 -> 50; 194 -> 175; 195 -> 85; 196 -> 57; 197 -> 195; 198 -> 221; 199 -> 83
      200 -> 68; 201 -> 159; 202 -> 77; 203 -> 151; 204 -> 92; 205 -> 212; 206 -> 152; 207 -> 147; 208 -> 39; 209 -> 29
      210 -> 1; 211 -> 26; 212 -> 172; 213 -> 125; 214 -> 234; 215 -> 54; 216 -> 132; 217 -> 32; 218 -> 197; 219 -> 173
      220 -> 76; 221 -> 186; 222 -> 237; 223 -> 90; 224 -> 103; 225 -> 45; 226 -> 198; 227 -> 10; 228 -> 187; 229 -> 21
      230 -> 181; 231 -> 162; 232 -> 3; 233 -> 120; 234 -> 199; 235 -> 112; 236 -> 74; 237 -> 216; 238 -> 245; 239 -> 17
      240 -> 100; 241 -> 9; 242 -> 205; 243 -> 240; 244 -> 28; 245 -> 218; 246 -> 113; 247 -> 137; 248 -> 246; 249 -> 97
      250 -> 12; 251 -> 209; 252 -> 22; 253 -> 40; 254 -> 167
      else -> 189
    }
  }
}
