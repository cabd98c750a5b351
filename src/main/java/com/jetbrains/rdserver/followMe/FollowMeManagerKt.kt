/*
 * Helpers for the follow-me feature: one mirrors map events into another map, others run a task
 * for each follower session under that follower's client ID, and one checks whether any follower
 * is in full sync. The rest of the file builds ALLOWED_ACTIONS_FOR_POPUP_REFLECTION by decoding
 * stored strings. Top-level properties initialize in declaration order, so CHUNK_KEY,
 * DECODE_TABLE, packedStrings and decodedStrings are all ready before the list at the end calls
 * decodeString.
 */
package com.jetbrains.rdserver.followMe

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.IViewableMap
import kotlin.ReplaceWith

/**
 * Add and Update both write tf(newValue) under the same key, and Remove deletes the key. Events
 * that arrive while target reports it is changing are dropped, so no write is nested inside a
 * change already in progress on target.
 */
public fun <TKey : Any, TSrc : Any, TDst : Any> ISource<IViewableMap.Event<TKey, TSrc>>.flowInto(lifetime: Lifetime, target: IMutableViewableMap<TKey, TDst>, tf: (TSrc) -> TDst) {
  advise(lifetime) { evt ->
    if (target.changing) return@advise

    when (evt) {
      is IViewableMap.Event.Add -> target[evt.key] = tf(evt.newValue)
      is IViewableMap.Event.Update -> target[evt.key] = tf(evt.newValue)
      is IViewableMap.Event.Remove -> target.remove(evt.key)
    }
  }
}

/**
 * Each task call runs under the follower's ClientId, so code inside task sees that follower as the
 * current client.
 */
fun ClientProjectSession.forEachFollower(task: (ClientProjectSession) -> Unit) {
  val manager = ClientFollowMeManager.getInstance(this);
  manager.followerSessions.forEach {
    ClientId.withClientId(it.clientId) { task(it) }
  }
}

/**
 * Filters follower client IDs, whereas its replacement works on sessions.
 */
@Suppress("unused")
@Deprecated(replaceWith = ReplaceWith("forEachFollowerExcludingFullSync", "com.jetbrains.rdserver.followMe.forEachFollowerExcludingFullSync"), message = "Use forEachFollowerExcludingFullSync")
val ClientFollowMeManager.followersExcludingFullSync: List<ClientId>
  get() = followers.filter { !isFullSyncWith(it) }

/**
 * Same loop as forEachFollower, but followers in full sync are skipped before task runs.
 */
fun ClientProjectSession.forEachFollowerExcludingFullSync(task: (ClientProjectSession) -> Unit) {
  val manager = ClientFollowMeManager.getInstance(this)
  for (session in manager.followerSessions) {
    if (manager.isFullSyncWith(session)) continue
    ClientId.withClientId(session.clientId) { task(session) }
  }
}

/**
 * Returns at the first follower in full sync; with no followers the loop does nothing and the
 * result is false.
 */
fun ClientFollowMeManager.isFullSyncWithAny(): Boolean {
  for (clientId in followers) {
    if (isFullSyncWith(clientId)) {
      return true
    }
  }
  return false
}

// The strings of this file are stored encoded and decoded on first use.
private val CHUNK_KEY = intArrayOf(34, 28, 23, 122, 20, 89, 102)

private val DECODE_TABLE = intArrayOf(
  117, 199, 35, 100, 140, 12, 20, 102, 90, 244,
  206, 204, 49, 40, 50, 67, 127, 249, 87, 32,
  73, 200, 106, 154, 217, 167, 141, 248, 149, 222,
  119, 212, 246, 111, 133, 78, 22, 225, 210, 190,
  61, 41, 23, 189, 177, 153, 228, 211, 96, 229,
  82, 56, 70, 130, 203, 122, 33, 230, 2, 175,
  147, 83, 27, 214, 5, 51, 44, 37, 7, 250,
  112, 247, 166, 65, 138, 28, 92, 19, 89, 179,
  252, 165, 125, 85, 205, 238, 236, 202, 97, 182,
  221, 245, 223, 136, 132, 237, 157, 176, 198, 184,
  99, 142, 80, 30, 195, 235, 45, 109, 94, 105,
  79, 234, 128, 118, 53, 172, 91, 232, 0, 146,
  63, 8, 143, 242, 6, 233, 220, 60, 241, 164,
  145, 120, 39, 110, 107, 14, 135, 55, 75, 124,
  43, 62, 139, 76, 86, 113, 114, 226, 26, 224,
  208, 183, 201, 101, 34, 18, 255, 162, 98, 231,
  151, 129, 150, 159, 64, 48, 115, 186, 69, 170,
  3, 196, 72, 181, 163, 25, 71, 81, 29, 58,
  239, 171, 192, 174, 95, 31, 88, 47, 253, 156,
  42, 77, 185, 180, 178, 54, 93, 169, 121, 213,
  108, 68, 123, 15, 254, 191, 193, 116, 13, 215,
  243, 103, 158, 24, 194, 84, 197, 137, 46, 219,
  9, 131, 216, 17, 10, 36, 155, 168, 188, 4,
  160, 148, 57, 161, 16, 144, 126, 104, 74, 152,
  52, 66, 218, 1, 21, 134, 173, 227, 59, 207,
  251, 187, 11, 209, 38, 240
)

/**
 * Filled once by unpackStrings, which reads CHUNK_KEY, so it must be declared after that key.
 */
private val packedStrings: Array<String?> = unpackStrings()

/**
 * Cache of decoded results, indexed like packedStrings; both arrays have 16 slots.
 */
private val decodedStrings = arrayOfNulls<String>(16)

// Splits the packed data into length-prefixed chunks, each XOR-ed with its seed and the chunk key
private fun unpackStrings(): Array<String?> {
  // count carries on across both packed inputs, so their chunks land in consecutive slots.
  val result = arrayOfNulls<String>(16)
  var count = 0
  for ((packed, seed, firstLength) in listOf(Triple("", 84, 6), Triple("", 61, 10))) {
    var length = firstLength
    var pos = 0
    while (true) {
      // The first chunk's length comes from the triple; each later length is the char right after
      // the previous chunk. For example, with firstLength 6, chars 0 to 5 form one chunk, char 6
      // holds the next length n, and the next chunk is chars 7 to 6+n.
      val chars = packed.substring(pos, pos + length).toCharArray()
      for (j in chars.indices) {
        // j % 7 walks through the 7 key entries, starting again at 0 for each chunk.
        chars[j] = (chars[j].code xor (seed xor CHUNK_KEY[j % 7])).toChar()
      }
      result[count++] = String(chars).intern()
      pos += length
      if (pos >= packed.length) break
      length = packed[pos].code
      pos++
    }
  }
  return result
}

private fun decodeString(id: Int, key: Int, seed: Int): String {
  // Only the low 16 bits of id xor seed xor the constant are kept as the slot number.
  val index = (id xor seed xor 0xffff8b7f.toInt()) and 0xffff
  decodedStrings[index]?.let { return it }
  val chars = packedStrings[index]!!.toCharArray()
  val shift = DECODE_TABLE[chars[0].code and 0xff]
  val mixed = key xor seed
  // Two running keys come from key xor seed: the low byte drives even positions and the next byte
  // drives odd ones. Each is reduced by shift and wrapped into 0 to 255; for example, a low byte
  // of 10 with a shift of 30 gives 236.
  var even = (mixed and 0xff) - shift
  if (even < 0) even += 256
  var odd = ((mixed and 0xffff) ushr 8) - shift
  if (odd < 0) odd += 256
  for (j in chars.indices) {
    if (j % 2 == 0) {
      chars[j] = (chars[j].code xor even).toChar()
      // Rotates the key right by 3 within 8 bits, then mixes in the decoded char, so each char
      // depends on all earlier chars of the same parity.
      even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
    } else {
      chars[j] = (chars[j].code xor odd).toChar()
      odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
    }
  }
  val decoded = String(chars).intern()
  decodedStrings[index] = decoded
  return decoded
}

/**
 * Built eagerly at initialization from five decodeString calls that share one seed; each id and
 * key is a common base plus a 16-bit offset.
 */
internal val ALLOWED_ACTIONS_FOR_POPUP_REFLECTION = listOf(
  decodeString(1938132090 + (-3699 and 0xFFFF), 1938132090 + 31322, 21928164849011L.toInt()),
  decodeString(1938132090 + (-3706 and 0xFFFF), 1938132090 + (-6170 and 0xFFFF), 21928164849011L.toInt()),
  decodeString(1938132090 + (-3705 and 0xFFFF), 1938132090 + (-16132 and 0xFFFF), 21928164849011L.toInt()),
  decodeString(1938132090 + (-3704 and 0xFFFF), -1938132090 - 30399, 21928164849011L.toInt()),
  decodeString(1938132090 + (-3703 and 0xFFFF), 1938132090 + (-27765 and 0xFFFF), 21928164849011L.toInt())
)
