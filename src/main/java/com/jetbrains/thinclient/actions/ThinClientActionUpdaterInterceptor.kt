/*
 * Expands and updates action groups on the thin client, checking on every call whether the new
 * action update is enabled and, if so, handing the call unchanged to a
 * FrontendActionUpdateInterceptor. Otherwise the legacy path applies: allowsFastUpdate depends on
 * a registry flag and the expansion strategy, and expandActionGroup tries the text annotation
 * popup interceptor, then local expansion, then the session's async action host. Listener
 * refreshes the shared strategy after action registrations by reaching the service through
 * getInstance. Text literals come from EncodedStrings tables, which resolve each entry on first
 * request and cache it.
 */
package com.jetbrains.thinclient.actions

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionGroupWrapper
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.ActionUpdaterInterceptor
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.PresentationFactory
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.actions.ActionProvider
import com.jetbrains.rd.ide.model.ActionBaseModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.platform.util.frontendAppSession
import com.jetbrains.rd.ui.bindable.views.utils.LiveActionGroup
import com.jetbrains.rdclient.actions.base.FrontendActionUpdateInterceptor
import com.jetbrains.rdclient.actions.cwm.FrontendActionRegistrationListener
import com.jetbrains.rdclient.actions.cwm.FrontendAsyncActionHost
import com.jetbrains.thinclient.editors.gutter.TextAnnotationPopupExpansionInterceptor

/**
 * Decides how action groups are expanded and updated on the thin client, delegating to
 * [FrontendActionUpdateInterceptor] when the new action update is enabled.
 */
class ThinClientActionUpdaterInterceptor : ActionUpdaterInterceptor {

  companion object {
    /**
     * Table read by getInstance's error message and by isPopupOrMenu; each get call derives its
     * slot from its own selector and seed, so those argument triples belong to this table only.
     */
    private val companionStrings = EncodedStrings(
      6,
      "", 8, 34,
      "", 9, 115,
      intArrayOf(1, 45, 109, 50, 20, 90, 74),
      0x7db4,
      intArrayOf(
        185, 58, 216, 248, 171, 207, 77, 144, 198, 91, 105, 246, 36, 152, 41, 238,
        197, 67, 50, 101, 81, 61, 94, 156, 21, 170, 188, 114, 159, 92, 203, 219,
        187, 8, 63, 29, 251, 130, 165, 209, 233, 46, 24, 154, 112, 211, 40, 183,
        15, 235, 212, 90, 181, 252, 210, 99, 196, 71, 186, 166, 73, 180, 86, 74,
        78, 25, 182, 126, 100, 236, 0, 237, 83, 55, 229, 200, 240, 125, 132, 220,
        158, 84, 87, 206, 111, 93, 204, 178, 37, 143, 167, 163, 57, 106, 243, 254,
        162, 139, 168, 249, 80, 47, 6, 62, 65, 228, 131, 1, 241, 124, 122, 128,
        52, 195, 157, 44, 39, 30, 72, 137, 123, 54, 88, 250, 150, 9, 169, 232,
        134, 190, 19, 191, 97, 205, 96, 160, 141, 32, 109, 33, 177, 82, 146, 120,
        3, 153, 140, 227, 98, 215, 2, 175, 107, 133, 135, 151, 14, 217, 89, 117,
        26, 245, 104, 184, 221, 56, 147, 164, 49, 223, 145, 202, 244, 27, 68, 60,
        28, 115, 59, 20, 234, 173, 75, 34, 230, 129, 102, 66, 225, 142, 213, 13,
        127, 176, 214, 23, 192, 31, 194, 22, 45, 48, 85, 110, 64, 7, 222, 136,
        226, 35, 201, 247, 179, 16, 138, 95, 51, 199, 4, 155, 116, 5, 17, 11,
        218, 224, 69, 189, 108, 174, 12, 53, 113, 42, 38, 239, 255, 18, 103, 119,
        118, 43, 148, 161, 70, 121, 10, 231, 193, 76, 149, 79, 242, 253, 208, 172,
      ),
    )

    /**
     * Separate table with its own indexKey, read only by allowsFastUpdate for its registry key;
     * selectors are not interchangeable with companionStrings.
     */
    private val interceptorStrings = EncodedStrings(
      5,
      "", 5, 14,
      "", 47, 97,
      intArrayOf(61, 85, 39, 9, 120, 59, 107),
      0xa231,
      intArrayOf(
        166, 34, 172, 216, 126, 133, 104, 241, 183, 160, 6, 195, 15, 227, 239, 162,
        150, 212, 124, 200, 173, 171, 130, 156, 254, 92, 43, 78, 141, 72, 196, 13,
        129, 148, 35, 54, 40, 107, 143, 21, 109, 197, 232, 131, 137, 69, 81, 16,
        114, 234, 182, 99, 204, 144, 112, 248, 64, 243, 23, 255, 41, 5, 231, 224,
        2, 127, 76, 251, 88, 20, 208, 19, 84, 134, 152, 185, 223, 217, 193, 123,
        77, 38, 250, 210, 14, 202, 42, 45, 228, 63, 65, 235, 29, 31, 237, 122,
        252, 225, 93, 39, 192, 97, 163, 24, 61, 71, 87, 132, 233, 48, 120, 50,
        47, 82, 209, 167, 4, 55, 1, 128, 74, 149, 12, 30, 83, 8, 244, 194,
        140, 96, 26, 181, 175, 139, 222, 145, 147, 118, 159, 10, 165, 221, 105, 157,
        121, 111, 158, 154, 205, 58, 3, 178, 67, 179, 60, 57, 110, 103, 247, 240,
        242, 25, 62, 89, 79, 115, 22, 52, 102, 203, 155, 198, 245, 177, 164, 73,
        184, 135, 138, 213, 18, 219, 100, 101, 189, 46, 98, 27, 119, 44, 238, 28,
        75, 226, 0, 53, 108, 51, 206, 91, 161, 142, 33, 146, 80, 246, 220, 116,
        59, 66, 37, 214, 169, 85, 190, 32, 153, 215, 201, 249, 125, 168, 95, 170,
        7, 11, 68, 236, 151, 218, 176, 17, 186, 94, 9, 136, 211, 117, 113, 229,
        36, 174, 188, 56, 70, 199, 86, 191, 187, 49, 90, 230, 180, 253, 207, 106,
      ),
    )

    /**
     * Fetches the application-level ActionUpdaterInterceptor service and casts it; it throws when
     * none is registered, naming the interface, its class loader and the current client id, and
     * the cast throws ClassCastException if another implementation is registered.
     */
    fun getInstance(): ThinClientActionUpdaterInterceptor {
      val c = ActionUpdaterInterceptor::class.java
      val service = ApplicationManager.getApplication().getService(c)
          ?: throw RuntimeException(
            companionStrings.get(-534956867, -534942287, -534951669) + c.name +
            companionStrings.get(-534956868, -534956982, -534951669) + c.classLoader +
            companionStrings.get(-534956869, 534939483, -534951669) + ClientId.currentOrNull + ')'
          )
      return service as ThinClientActionUpdaterInterceptor
    }

    /**
     * Allows the wait-then-re-expand path for LiveActionGroup instances or popup and menu places;
     * the caller passes the group as received, not its unwrapped delegate.
     */
    private fun allowsSlowUpdate(group: ActionGroup, place: String): Boolean {
      return (group is LiveActionGroup) || isPopupOrMenu(place)
    }

    /**
     * True for any place ActionPlaces treats as a popup, plus two more places matched by exact
     * string equality.
     */
    private fun isPopupOrMenu(place: String) =
        ActionPlaces.isPopupPlace(place) ||
        companionStrings.get(-1207870511, -1207891313, -1207884187) == place ||
        companionStrings.get(-1207870512, -1207876046, -1207884187) == place
  }

  /**
   * Reacts only when a registration batch holds at least one ActionBaseModel, so the application
   * service must already exist when such a batch arrives.
   */
  class Listener : FrontendActionRegistrationListener {
    override fun afterActionRegistration(models: List<ActionRegistrationModel>) {
      if (models.any { it is ActionBaseModel }) {
        getInstance().strategy.afterActionRegistration()
      }
    }
  }

  /**
   * Decides, per unwrapped group, whether legacy expansion is delegated; Listener updates it after
   * registrations.
   */
  private val strategy: ActionGroupExpansionStrategy = ActionGroupExpansionStrategy()

  /**
   * Delegate to the new interceptor when new Action Update is enabled,
   * otherwise use the old interceptor.
   */
  private val newInterceptor: FrontendActionUpdateInterceptor = FrontendActionUpdateInterceptor()

  override fun allowsFastUpdate(project: Project?, group: ActionGroup, place: String): Boolean {
    if (FrontendActionUpdateInterceptor.Companion.isNewActionUpdateEnabled()) {
      return true
    }

    // With this registry flag off, the legacy path never allows fast update.
    if (!Registry.`is`(interceptorStrings.get(536546606, 536571484, -536563939), false)) return false
    if (project == null) return true
    val originalGroup = getOriginalGroup(group)
    // Groups the strategy does not delegate may update fast; delegated groups may do so only
    // outside popups and menus.
    if (!strategy.isDelegating(originalGroup)) return true
    return !isPopupOrMenu(place)
  }

  /**
   * Default action groups count as dynamic exactly when the new action update is enabled.
   */
  override fun treatDefaultActionGroupAsDynamic(): Boolean {
    return FrontendActionUpdateInterceptor.Companion.isNewActionUpdateEnabled()
  }

  override suspend fun expandActionGroup(
    group: ActionGroup,
    context: DataContext,
    place: String,
    uiKind: ActionUiKind,
    presentationFactory: PresentationFactory,
    updateSession: SuspendingUpdateSession,
    original: suspend () -> List<AnAction>
  ): List<AnAction> {
    if (FrontendActionUpdateInterceptor.Companion.isNewActionUpdateEnabled()) {
      // If new Action Update is enabled, delegate to the new interceptor
      // to use new Action Update instead of the old one.
      return newInterceptor.expandActionGroup(
        group,
        context,
        place,
        uiKind,
        presentationFactory,
        updateSession,
        original,
      )
    }
    val session = context.frontendAppSession
    // The annotation popup interception precedes every other legacy branch and runs even without a
    // frontend session.
    val intercepted = TextAnnotationPopupExpansionInterceptor.tryIntercept(context, place, group)
    if (intercepted != null) return intercepted
    if (session == null) return original()
    // Only one wrapper level is removed, so the strategy and the id lookup see the wrapped
    // delegate.
    val originalGroup = getOriginalGroup(group)
    if (!strategy.isDelegating(originalGroup)) return original()
    val id = ActionProvider.getId(originalGroup)
    // A group without a registered id cannot go through the async host, so it is expanded locally,
    // waiting for its children's pending requests only when slow update is allowed.
    if (id == null) {
      if (!allowsSlowUpdate(group, place)) return original()
      // Expand once to start pending requests, wait for them, then expand again
      val actions = original()
      waitForUpdateAsync(session, place, actions)
      return original()
    }
    // Groups with an id are expanded by the session's async host, which receives the local
    // expansion as a lambda.
    val host = FrontendAsyncActionHost.getInstance(session)
    return host.expandActionGroupAsync(presentationFactory, context, place, id, uiKind) { original() }
  }

  override suspend fun updateAction(
    action: AnAction,
    event: AnActionEvent,
    original: suspend () -> Boolean
  ): Boolean {
    // Delegate to the new interceptor when new Action Update is enabled
    if (FrontendActionUpdateInterceptor.Companion.isNewActionUpdateEnabled()) {
      return newInterceptor.updateAction(action, event, original)
    }
    // The legacy path keeps the interface's default update behaviour.
    return super.updateAction(action, event, original)
  }

  override suspend fun getGroupChildren(
    group: ActionGroup,
    event: AnActionEvent,
    original: suspend () -> Array<AnAction>
  ): Array<AnAction> {
    // Delegate to the new interceptor when new Action Update is enabled
    if (FrontendActionUpdateInterceptor.Companion.isNewActionUpdateEnabled()) {
      return newInterceptor.getGroupChildren(group, event, original)
    }
    return super<ActionUpdaterInterceptor>.getGroupChildren(group, event, original)
  }

  override suspend fun <R : Any> runUpdateSessionForInputEvent(
    actions: List<AnAction>,
    context: DataContext,
    place: String,
    updateSession: SuspendingUpdateSession,
    original: suspend (List<AnAction>) -> R
  ): R? {
    // Delegate to the new interceptor when new Action Update is enabled
    if (FrontendActionUpdateInterceptor.Companion.isNewActionUpdateEnabled()) {
      return newInterceptor.runUpdateSessionForInputEvent(actions, context, place, updateSession, original)
    }
    // On the legacy path the callback always runs with an empty list, so the given actions are not
    // passed on.
    return original(emptyList())
  }

  /**
   * Example: a wrapper yields its delegate; any other group yields itself.
   */
  private fun getOriginalGroup(group: ActionGroup): ActionGroup {
    return (group as? ActionGroupWrapper)?.delegate ?: group
  }

  /**
   * Awaits the host's pending requests at this place one action after another; actions without an
   * id are skipped.
   */
  private suspend fun waitForUpdateAsync(session: ClientAppSession, place: String, actions: List<AnAction>) {
    val host = FrontendAsyncActionHost.getInstance(session)
    for (action in actions) {
      val id = ActionProvider.getId(action) ?: continue
      host.awaitPendingRequests(id, place)
    }
  }
}

/** Splits two packed, obfuscated string tables and decodes their entries on first use. */
private class EncodedStrings(
  count: Int,
  first: String, firstLength: Int, firstKey: Int,
  second: String, secondLength: Int, secondKey: Int,
  private val charKeys: IntArray,
  private val indexKey: Int,
  private val shifts: IntArray,
) {
  /**
   * Encoded entries, filled once in init: the first table's chunks take the low slots and the
   * second's follow.
   */
  private val encoded = arrayOfNulls<String>(count)
  /**
   * Cache of get results, filled one slot at a time on demand.
   */
  private val decoded = arrayOfNulls<String>(count)

  init {
    val next = unpack(first, firstLength, firstKey, 0)
    // Starts at the slot after the first table's last entry, so numbering continues across both
    // tables.
    unpack(second, secondLength, secondKey, next)
  }

  // Each chunk is prefixed by its length char, except the first one whose length is given
  private fun unpack(packed: String, firstLength: Int, key: Int, start: Int): Int {
    var index = start
    var position = 0
    var length = firstLength
    while (true) {
      // Each char is XORed with key xor one of seven charKeys, chosen by its position within the
      // chunk modulo 7.
      val chars = packed.substring(position, position + length).toCharArray()
      for (j in chars.indices) {
        chars[j] = (chars[j].code xor (key xor charKeys[j % 7])).toChar()
      }
      encoded[index++] = String(chars).intern()
      position += length
      // The returned index is the next free slot; more chunks than count would overflow the
      // arrays.
      if (position >= packed.length) return index
      // The char after a chunk holds the next chunk's length; a char with code 5 means the
      // following 5 chars, read after skipping the length char.
      length = packed[position].code
      position++
    }
  }

  fun get(selector: Int, key: Int, seed: Int): String {
    // Three values are XORed and kept to 16 bits; the result must land inside count or the array
    // access throws.
    val index = (selector xor seed xor indexKey) and 0xffff
    decoded[index]?.let { return it }
    val chars = encoded[index]!!.toCharArray()
    // The first encoded char's low byte picks an entry from the 256-entry shifts table.
    val shift = shifts[chars[0].code and 0xff]
    val mixed = key xor seed
    var evenKey = (mixed and 0xff) - shift
    // Example: a low byte of 10 with shift 30 gives -20, wrapped to 236.
    if (evenKey < 0) evenKey += 256
    // Odd positions take their starting key from the second byte of mixed.
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        // Rotates the 8-bit key right by 3 and mixes in the char just decoded, so every position
        // depends on the ones before it; key 1 rotates to 32 before that XOR.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      } else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    // The interned result is cached, so later calls for this slot return it without decoding
    // again.
    val result = String(chars).intern()
    decoded[index] = result
    return result
  }
}
