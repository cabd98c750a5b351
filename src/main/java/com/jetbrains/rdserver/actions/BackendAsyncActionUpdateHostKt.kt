/*
 * Turns the caches of a suspending action update session into remote models. One pass over
 * visitCaches sorts each cached value into presentation models, children lists or inline-action
 * groups. Groups left without a cached presentation then get one computed concurrently. When a
 * target group is given, the result is checked against it and gaps are logged as errors. Key and
 * message literals come from decryptString, which reads entries that unpackStrings filled on load
 * and keeps each decoded entry in decryptedStrings by slot.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSessionInternal
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Strings of this file are stored encoded: the blocks are unpacked on load, each entry is decoded on first use.
private val stringMasks = intArrayOf(89, 8, 45, 97, 101, 72, 51)

/**
 * Indexed by the low byte of an entry's first char, so it holds 256 values; the value picked is
 * subtracted from both starting keys in decryptString.
 */
private val keyShifts = intArrayOf(
  56, 4, 21, 42, 94, 40, 87, 97, 2, 100,
  227, 135, 5, 12, 226, 18, 180, 128, 114, 212,
  205, 130, 65, 68, 81, 66, 184, 121, 116, 166,
  60, 125, 1, 198, 231, 172, 146, 98, 57, 163,
  17, 160, 155, 85, 161, 153, 189, 137, 194, 31,
  219, 150, 48, 84, 29, 92, 91, 174, 233, 223,
  110, 247, 115, 131, 7, 13, 201, 245, 127, 136,
  118, 167, 73, 101, 171, 165, 255, 206, 254, 222,
  229, 242, 216, 185, 178, 107, 251, 19, 20, 71,
  157, 27, 218, 34, 139, 250, 89, 117, 64, 83,
  49, 96, 211, 6, 181, 236, 26, 240, 188, 43,
  241, 230, 200, 154, 144, 30, 177, 228, 169, 162,
  67, 32, 46, 132, 142, 39, 138, 113, 88, 35,
  24, 187, 61, 47, 123, 176, 220, 78, 235, 214,
  108, 156, 38, 175, 25, 70, 199, 191, 106, 37,
  59, 244, 217, 126, 53, 14, 234, 207, 129, 16,
  36, 76, 141, 102, 182, 41, 210, 119, 90, 149,
  8, 179, 203, 143, 208, 158, 224, 124, 168, 72,
  50, 186, 9, 23, 80, 140, 99, 145, 104, 63,
  111, 11, 232, 79, 44, 147, 103, 62, 58, 105,
  15, 197, 52, 215, 122, 112, 10, 239, 253, 170,
  74, 0, 69, 248, 93, 22, 120, 202, 159, 225,
  28, 82, 195, 95, 221, 190, 192, 237, 183, 133,
  152, 196, 86, 173, 238, 45, 213, 193, 246, 54,
  51, 151, 249, 164, 3, 148, 252, 75, 209, 243,
  55, 134, 204, 33, 77, 109
)

private val encryptedStrings: Array<String?> = unpackStrings()

/**
 * Filled lazily by decryptString, so each of the 17 entries is decoded at most once and later
 * calls return the cached string.
 */
private val decryptedStrings = arrayOfNulls<String>(17)

internal val LOG = logger<BackendAsyncActionHost>()

/**
 * Its name is decoded while top-level values initialize in file order, so encryptedStrings and
 * decryptedStrings must stay declared above it or the lookup meets uninitialized arrays.
 */
internal val CompositeIdWrapperGroupKey: Key<List<AnAction>> =
    Key.create(decryptString(-291761820 - -(-1818).toChar().code, -291630750 + -(-23536).toChar().code, 7442886644056L.toInt()))

/**
 * Collects the presentations and children cached in [updateSession] and returns them as models,
 * together with the inline actions of the presentations.
 */
suspend fun dumpUpdateSessionCaches(
  updateSession: SuspendingUpdateSession,
  session: ClientAppSession,
  converter: BackendActionConverter,
  options: BackendActionConverter.Options,
  targetGroup: ActionGroup?): Triple<List<ActionIdAndPresentationModel>, List<GroupIdAndChildrenModel>, List<GroupIdAndChildrenModel>> {
  // Last fallback for an id, used for actions that have neither a provider id nor a merge id.
  val dynamicIdsHolder = (session as ComponentManagerEx).getServiceAsync(DynamicActionsIdHolder::class.java)

  // presentationSet records which ids already have a presentation model, so the later pass
  // computes only the missing ones; childrenMap keeps the group behind each children entry for
  // that pass and for the target check.
  val presentationSet = HashSet<String>()
  val childrenMap = HashMap<String, AnAction>()
  val presentationResult = ArrayList<ActionIdAndPresentationModel>()
  val childrenResult = ArrayList<GroupIdAndChildrenModel>()
  val inlineActions = ArrayList<GroupIdAndChildrenModel>()
  (updateSession as SuspendingUpdateSessionInternal).visitCaches { action, key, value ->
    val stringKey = 62984036400326L.toInt()
    // These are skipped entirely, so they yield neither a presentation nor a children entry.
    if (action is Separator || action is EmptyAction || action is CompositeIdWrapperGroup) {
      return@visitCaches
    }

    // Actions that behave only on the frontend are left out of every result list.
    if ((action as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly)
      return@visitCaches

    // The id falls back in order: provider id, then merge id, then one created by the holder, so
    // every visited action ends up with an id.
    val actionId = BackendActionIdProvider.getId(action, session) ?: (action as? ActionWithMergeId)?.mergeId
                   ?: dynamicIdsHolder.getOrCreateId(action)
    when (key) {
      // This branch gets a Presentation; when compares strings by value, so the decoded literal
      // has to equal the key the session uses or the branch never matches.
      decryptString(-1658952990 - 31506, 1658952990 + 27761, stringKey) -> {
        val presentation = value as Presentation
        presentationResult.add(ActionIdAndPresentationModel(actionId, presentation.toModel(action)))
        presentationSet += actionId

        // Inline actions become a separate entry under the owner's id; children the converter
        // returns null for are dropped by mapNotNull.
        presentation.getClientProperty(ActionUtil.INLINE_ACTIONS)?.let { inlineChildren ->
          inlineActions.add(GroupIdAndChildrenModel(actionId, inlineChildren.mapNotNull {
            converter.createModel(it, options)
          }))
        }
      }
      decryptString(-1658952990 - 31499, 1658952990 + (-26620).toChar().code, stringKey) -> {
        // Frontend-only children are filtered out here, together with those createModel cannot
        // model.
        val childrenKeyValue = value as List<AnAction>
        val children = childrenKeyValue.mapNotNull { child ->
          if ((child as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) {
            null
          } else {
            converter.createModel(child, options)
          }
        }
        childrenResult.add(GroupIdAndChildrenModel(actionId, children))
        // If one id is visited twice, the later group replaces the earlier one here while both
        // children entries stay in the list.
        childrenMap[actionId] = action
      }
    }
  }

  // groups whose own presentation is not cached get it computed here
  coroutineScope {
    // Example: children cached for ids A and B, presentation only for A, starts one async job, for
    // B; getValue cannot miss because each children entry also put its id into childrenMap.
    val deferred = childrenResult.filter { !presentationSet.contains(it.id) }.map { item ->
        async {
          val group = childrenMap.getValue(item.id)
          ActionIdAndPresentationModel(item.id, updateSession.presentation(group).toModel(group))
        }
      }
    // awaitAll keeps the order of deferred, and the computed models are appended after the cached
    // ones.
    deferred.awaitAll().toCollection(presentationResult)
  }

  if (targetGroup != null) {
    checkResultForTargetGroup(targetGroup, session, presentationResult, childrenResult, childrenMap)
  }

  return Triple(presentationResult, childrenResult, inlineActions)
}

private fun checkResultForTargetGroup(
  targetGroup: ActionGroup,
  session: ClientAppSession,
  presentations: List<ActionIdAndPresentationModel>,
  children: List<GroupIdAndChildrenModel>,
  childrenMap: HashMap<String, AnAction>,
) {
  val stringKey = 40121172073421L.toInt()
  // An empty result is reported with the wrapper's own id when the target is a composite wrapper,
  // otherwise with the provider id.
  if (presentations.isEmpty() && children.isEmpty()) {
    val idString = (targetGroup as? CompositeIdWrapperGroup)?.id ?: BackendActionIdProvider.getId(targetGroup, session)
    LOG.error(decryptString(1882558410 + 12553, 1882558410 + 16909, stringKey) + targetGroup.javaClass.name +
              decryptString(1882558410 + 12554, -1882558410 - 24551, stringKey) + idString)
  }
  else {
    // A composite wrapper is checked through its member actions, any other target as itself; only
    // members that are groups count, and one is missing when its provider id has no entry in
    // childrenMap.
    val targetIds = (targetGroup as? CompositeIdWrapperGroup)?.actions ?: listOf(targetGroup)
    val missingIds = targetIds
      .asSequence()
      .filterIsInstance<ActionGroup>()
      .mapNotNull { targetChild ->
        val childId = BackendActionIdProvider.getId(targetChild, session)
        if (childrenMap[childId] == null) { // no update for children actions
          childId
        }
        else {
          null
        }
      }
      .joinToString(decryptString(1882558410 + 12556, -1882558410 - 21336, stringKey))
    // All missing ids go into a single joined message, so one error covers them.
    if (missingIds.isNotEmpty()) {
      LOG.error(decryptString(1882558410 + 12557, -1882558410 - 21933, stringKey) + missingIds)
    }
  }
}

/**
 * The second block is written right after the first block's entries, starting at the count the
 * first call returned.
 */
private fun unpackStrings(): Array<String?> {
  val result = arrayOfNulls<String>(17)
  val count = unpackBlock("", 'W'.code, 116, result, 0)
  unpackBlock("", 0x1a, 37, result, count)
  return result
}

// A block holds length-prefixed entries; the length of the first entry is passed in.
private fun unpackBlock(block: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
  var count = start
  var length = firstLength
  var pos = -1
  while (true) {
    pos++
    val chars = block.substring(pos, pos + length).toCharArray()
    var index = 0
    do {
      chars[index] = (chars[index].code xor (key xor stringMasks[index % 7])).toChar()
      index++
    } while (index < chars.size)
    target[count++] = String(chars).intern()
    pos += length
    if (pos >= block.length) {
      return count
    }
    length = block[pos].code
  }
}

private fun decryptString(id: Int, keySeed: Int, methodKey: Int): String {
  // The slot is the low 16 bits of id xor methodKey xor 0x5b1d and must fall within the 17 slots
  // of both arrays.
  val slot = (id xor methodKey xor 0x5b1d) and 0xffff
  if (decryptedStrings[slot] == null) {
    val chars = encryptedStrings[slot]!!.toCharArray()
    val shift = keyShifts[chars[0].code and 0xff]
    val mixed = keySeed xor methodKey
    // Even positions start from the low byte of keySeed xor methodKey, odd positions from the next
    // byte, each lowered by shift and wrapped back into 0..255.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    for (pos in chars.indices) {
      if (pos % 2 == 0) {
        chars[pos] = (chars[pos].code xor evenKey).toChar()
        // Each key is rotated right by three within a byte and mixed with the decoded char, so
        // every char depends on the earlier ones of the same parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
      }
      else {
        chars[pos] = (chars[pos].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
      }
    }
    // Interning makes repeated lookups return the same instance that when and Key.create received.
    decryptedStrings[slot] = String(chars).intern()
  }
  return decryptedStrings[slot]!!
}
