/*
 * Rebuilds the IDE settings tree for a client attached to a remote host by merging the local
 * configurable list with configurables fetched from the host. The
 * `modifyOriginalConfigurablesList` method labels each local wrapper and checks the remote
 * session. If the session is not ready, it closes the session, prunes the list and adds a stub
 * entry. Otherwise it indexes local entries by id and overlays host entries under three id sets.
 * Where a local and a host entry share an id, both are kept by renaming the host entry and
 * re-pointing its children. The companion unpacks an encoded string table once, and `decode`
 * lazily turns table slots into the ids, registry key, bundle key and suffixes used here.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.actions.ConfigurablesPatcher
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableWithId
import com.intellij.openapi.options.ex.ConfigurableWrapper
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.thinclient.CodeWithMeGuestBundle

class ThinClientConfigurablesPatcher : ConfigurablesPatcher {

  override fun modifyOriginalConfigurablesList(
    originalConfigurables: MutableList<Configurable>,
    project: Project?
  ) {
    // Only the low 32 bits of the Long survive `toInt()`, and that value is the seed passed to
    // every `decode` call in this method.
    val seed = 86866476433703L.toInt()
    // With no project there is no remote settings manager to ask, so the list is left untouched.
    val project = project ?: return

    // The second argument is the fallback used when the registry key is not defined, so patching
    // runs unless the flag is explicitly off.
    if (!Registry.`is`(decode(762894357, -762901900, seed), true)) return

    val markerText = CodeWithMeGuestBundle.message(decode(762894358, -762899812, seed))

    // This labeling happens before the session check, so local wrappers carry the marker on both
    // the stub path and the merge path.
    for (configurable in originalConfigurables) {
      if (configurable is ConfigurableWrapper) {
        configurable.setMarkerText(markerText)
      }
    }

    // The early-return path keeps local entries except host-only and dropped ones and appends a
    // single stub in place of all host settings. `filter` collects the victims into a new list
    // first, so removing them does not modify `originalConfigurables` while it is being iterated.
    if (!ThinClientRemoteSettingsManager.getInstance(project).isRemoteSessionReadyForUse(project)) {
      ThinClientRemoteSettingsManager.getInstance(project).forceCloseCurrentRemoteSession(project)
      originalConfigurables.filter {
        it is ConfigurableWithId && it.id.let { id -> id in ONLY_HOST_CONFIGURABLES_IDS || id in DROP_CONFIGURABLES_IDS }
      }.forEach { originalConfigurables.remove(it) }
      originalConfigurables.add(ThinClientRemoteConfigurableStub())
      return
    }

    val hostConfigurables = ThinClientRemoteSettingsManager.getInstance(project).getRemoteConfigurables(project)

    // The map is keyed by id, so a later entry with a duplicate id replaces an earlier one. Its
    // iteration order, not the input order, decides the final order of id-bearing entries.
    val idToConfigurable = hashMapOf<String, ConfigurableWithId>()
    // Entries without an id cannot be matched against host entries, so they bypass merging and are
    // re-appended at the end.
    val otherConfigurables = mutableListOf<Configurable>()

    for (originalConfigurable in originalConfigurables) {
      if (originalConfigurable !is ConfigurableWithId) {
        otherConfigurables.add(originalConfigurable)
        continue
      }

      if (originalConfigurable.id in DROP_CONFIGURABLES_IDS) {
        continue
      }

      idToConfigurable[originalConfigurable.id] = originalConfigurable
    }

    // The precedence for each host entry is: client-only and dropped ids are skipped, host-only
    // ids overwrite any local entry, and an id that is absent or held by a non-wrapper is taken by
    // the host entry.
    for (hostConfigurable in hostConfigurables) {
      val hostConfigurableId = hostConfigurable.getId()

      if (hostConfigurableId in ONLY_CLIENT_CONFIGURABLES_IDS || hostConfigurableId in DROP_CONFIGURABLES_IDS) {
        continue
      }

      if (hostConfigurableId in ONLY_HOST_CONFIGURABLES_IDS) {
        idToConfigurable[hostConfigurableId] = hostConfigurable
        continue
      }

      if (idToConfigurable[hostConfigurableId] !is ConfigurableWrapper) {
        idToConfigurable[hostConfigurableId] = hostConfigurable
        continue
      }

      // Reached only when a local `ConfigurableWrapper` already holds the id, so both are kept.
      // For example, local "a" and host "a" become local "a" and host "a" plus the decoded suffix,
      // each under its own map key.
      val hostConfigurableFromHostId = hostConfigurable.getId() + decode(762894353, 762873923, seed)
      hostConfigurable.overrideId(hostConfigurableFromHostId)
      idToConfigurable[hostConfigurableFromHostId] = hostConfigurable
    }

    // Without this pass, children of a renamed host entry would still point at the local parent
    // id. The parent is re-pointed only when the suffixed id is actually present in the map.
    for (configurable in idToConfigurable.values) {
      if (configurable is ThinClientRemoteConfigurable) {
        val fromHostParentId = configurable.getParentId() + decode(762894354, 762889608, seed)
        if (idToConfigurable.containsKey(fromHostParentId)) {
          configurable.overrideParentId(fromHostParentId)
        }
      }
    }

    // The caller's list is rewritten in place: merged id-bearing entries first, then the entries
    // that had no id.
    originalConfigurables.clear()
    originalConfigurables.addAll(idToConfigurable.values)
    originalConfigurables.addAll(otherConfigurables)
  }

  companion object {
    /**
     * Raw table read in `init`, with 36 slots addressed by the slot computed in `decode`.
     */
    private val ENCODED_STRINGS: Array<String?>
    /**
     * Lazily filled cache parallel to `ENCODED_STRINGS`. A null slot means that entry has not been
     * decoded yet.
     */
    private val DECODED_STRINGS: Array<String?>

    @JvmField
    val FROM_HOST_SUFFIX: String

    /**
     * Host entries with these ids are skipped, so the local version always wins. The set is built
     * from 14 decoded ids.
     */
    private val ONLY_CLIENT_CONFIGURABLES_IDS: HashSet<String>

    /**
     * Host entries with these ids overwrite local ones, and the stub path strips the local copies.
     * The set is built from 12 decoded ids.
     */
    private val ONLY_HOST_CONFIGURABLES_IDS: HashSet<String>

    /**
     * Entries with these ids are removed from both sides on every path.
     */
    private val DROP_CONFIGURABLES_IDS: HashSet<String>

    /**
     * Both tables must be assigned before the first `decode` call, because `decode` reads them.
     * That is why the suffix and id sets are built only after the unpacking loop.
     */
    init {
      val seed = 98699951864671L.toInt()

      // Unpacks the encoded string table: each blob is a sequence of length-prefixed chunks
      val strings = arrayOfNulls<String>(36)
      var count = 0
      var blob = ""
      var blobLength = "".length
      var chunkLength = 21
      // `position` starts one before the blob so that the increment at the top of the loop skips
      // the length character that precedes each chunk.
      var position = -1
      var multiplier = 1
      var inLastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // The per-character key cycles through seven constants by index within the chunk, and
          // each is XORed with the current blob's `multiplier` before being applied.
          val chunkKey = when (j % 7) {
            0 -> 100
            1 -> 40
            2 -> 84
            3 -> 77
            4 -> 46
            5 -> 28
            else -> 95
          }
          chars[j] = (chars[j].code xor (multiplier xor chunkKey)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // When data remains, the character right after the chunk gives the next chunk's length.
        // When the blob is exhausted, the loop either moves to the second blob with new length and
        // multiplier values or stops after it.
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        if (inLastBlob) break
        blob = ""
        blobLength = "".length
        chunkLength = 10
        position = -1
        multiplier = 59
        inLastBlob = true
      }
      ENCODED_STRINGS = strings
      DECODED_STRINGS = arrayOfNulls(36)

      FROM_HOST_SUFFIX = decode(1603379791, -1603400087, seed)

      ONLY_CLIENT_CONFIGURABLES_IDS = hashSetOf(
        decode(1603379310 + 502, 1603379310 + 23522, seed),
        decode(1603379310 + 503, 1603379310 + 20774, seed),
        decode(1603379310 + 504, 1603379310 + 15262, seed),
        decode(1603379310 + 505, -1603379310 + 3708, seed),
        decode(1603379310 + 498, -1603379310 - 6561, seed),
        decode(1603379310 + 499, 1603379310 + 21195, seed),
        decode(1603379310 + 500, -1603379310 + 4402, seed),
        decode(1603379310 + 501, -1603379310 - 21933, seed),
        decode(1603379310 + 526, -1603379310 - 684, seed),
        decode(1603379310 + 527, 1603379310 + 1734, seed),
        decode(1603379310 + 528, 1603379310 + 21623, seed),
        decode(1603379310 + 529, -1603379310 - 22620, seed),
        decode(1603379310 + 522, -1603379310 - 20799, seed),
        decode(1603379310 + 523, 1603379310 - 415, seed),
      )

      ONLY_HOST_CONFIGURABLES_IDS = hashSetOf(
        decode(1603379310 + 524, -1603379310 - 13512, seed),
        decode(1603379310 + 525, 1603379310 - 3825, seed),
        decode(1603379310 + 518, -1603379310 - 16800, seed),
        decode(1603379310 + 519, -1603379310 + 7713, seed),
        decode(1603379310 + 520, 1603379310 + 14536, seed),
        decode(1603379310 + 521, -1603379310 + 3886, seed),
        decode(1603379310 + 514, -1603379310 + 3399, seed),
        decode(1603379310 + 515, -1603379310 + 6950, seed),
        decode(1603379310 + 516, 1603379310 + 7669, seed),
        decode(1603379310 + 517, 1603379310 + 7146, seed),
        decode(1603379310 + 478, 1603379310 - 1201, seed),
        decode(1603379310 + 479, 1603379310 - 6438, seed),
      )

      DROP_CONFIGURABLES_IDS = hashSetOf(
        decode(1603379310 + 480, -1603379310 - 17989, seed),
      )
    }

    // Decodes and caches an entry of the encoded string table
    private fun decode(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of the mixed value are kept, and the result must fall in 0..35 to
      // address the tables.
      val slot = (index xor seed xor 0x5933) and 0xffff
      if (DECODED_STRINGS[slot] == null) {
        val chars = ENCODED_STRINGS[slot]!!.toCharArray()
        // The low byte of the first encoded character selects a shift from a 256-entry
        // permutation. Byte 255 falls to the `else` branch.
        val shift = when (chars[0].code and 0xff) {
          0 -> 96
          1 -> 248
          2 -> 25
          3 -> 15
          4 -> 213
          5 -> 50
          6 -> 167
          7 -> 84
          8 -> 242
          9 -> 103
          10 -> 7
          11 -> 234
          12 -> 246
          13 -> 127
          14 -> 94
          15 -> 217
          16 -> 123
          17 -> 232
          18 -> 239
          19 -> 126
          20 -> 247
          21 -> 214
          22 -> 191
          23 -> 145
          24 -> 200
          25 -> 124
          26 -> 108
          27 -> 183
          28 -> 154
          29 -> 158
          30 -> 2
          31 -> 22
          32 -> 149
          33 -> 155
          34 -> 197
          35 -> 0
          36 -> 49
          37 -> 105
          38 -> 235
          39 -> 73
          40 -> 244
          41 -> 35
          42 -> 120
          43 -> 38
          44 -> 228
          45 -> 147
          46 -> 56
          47 -> 45
          48 -> 174
          49 -> 113
          50 -> 89
          51 -> 209
          52 -> 28
          53 -> 187
          54 -> 188
          55 -> 23
          56 -> 66
          57 -> 225
          58 -> 3
          59 -> 163
          60 -> 140
          61 -> 169
          62 -> 219
          63 -> 98
          64 -> 223
          65 -> 177
          66 -> 159
          67 -> 249
          68 -> 80
          69 -> 121
          70 -> 144
          71 -> 11
          72 -> 146
          73 -> 72
          74 -> 136
          75 -> 104
          76 -> 233
          77 -> 210
          78 -> 5
          79 -> 170
          80 -> 27
          81 -> 30
          82 -> 153
          83 -> 134
          84 -> 175
          85 -> 85
          86 -> 53
          87 -> 190
          88 -> 185
          89 -> 189
          90 -> 193
          91 -> 97
          92 -> 117
          93 -> 4
          94 -> 135
          95 -> 150
          96 -> 181
          97 -> 42
          98 -> 151
          99 -> 164
          100 -> 100
          101 -> 91
          102 -> 241
          103 -> 93
          104 -> 109
          105 -> 196
          106 -> 32
          107 -> 222
          108 -> 75
          109 -> 168
          110 -> 240
          111 -> 148
          112 -> 111
          113 -> 227
          114 -> 65
          115 -> 63
          116 -> 39
          117 -> 211
          118 -> 69
          119 -> 218
          120 -> 201
          121 -> 176
          122 -> 58
          123 -> 31
          124 -> 78
          125 -> 71
          126 -> 112
          127 -> 87
          128 -> 6
          129 -> 29
          130 -> 47
          131 -> 82
          132 -> 77
          133 -> 139
          134 -> 116
          135 -> 41
          136 -> 192
          137 -> 208
          138 -> 202
          139 -> 171
          140 -> 184
          141 -> 131
          142 -> 70
          143 -> 34
          144 -> 119
          145 -> 138
          146 -> 205
          147 -> 52
          148 -> 226
          149 -> 161
          150 -> 243
          151 -> 92
          152 -> 81
          153 -> 57
          154 -> 101
          155 -> 132
          156 -> 162
          157 -> 166
          158 -> 122
          159 -> 125
          160 -> 220
          161 -> 221
          162 -> 46
          163 -> 88
          164 -> 133
          165 -> 254
          166 -> 204
          167 -> 106
          168 -> 26
          169 -> 99
          170 -> 207
          171 -> 178
          172 -> 9
          173 -> 250
          174 -> 1
          175 -> 36
          176 -> 165
          177 -> 12
          178 -> 55
          179 -> 83
          180 -> 118
          181 -> 231
          182 -> 137
          183 -> 76
          184 -> 224
          185 -> 253
          186 -> 21
          187 -> 110
          188 -> 173
          189 -> 61
          190 -> 195
          191 -> 48
          192 -> 252
          193 -> 203
          194 -> 172
          195 -> 10
          196 -> 179
          197 -> 156
          198 -> 230
          199 -> 237
          200 -> 255
          201 -> 37
          202 -> 114
          203 -> 90
          204 -> 129
          205 -> 212
          206 -> 199
          207 -> 74
          208 -> 130
          209 -> 186
          210 -> 142
          211 -> 64
          212 -> 152
          213 -> 216
          214 -> 16
          215 -> 43
          216 -> 79
          217 -> 44
          218 -> 95
          219 -> 157
          220 -> 115
          221 -> 13
          222 -> 17
          223 -> 60
          224 -> 143
          225 -> 141
          226 -> 24
          227 -> 128
          228 -> 102
          229 -> 86
          230 -> 14
          231 -> 107
          232 -> 182
          233 -> 198
          234 -> 8
          235 -> 40
          236 -> 194
          237 -> 180
          238 -> 68
          239 -> 160
          240 -> 251
          241 -> 19
          242 -> 238
          243 -> 245
          244 -> 20
          245 -> 54
          246 -> 51
          247 -> 62
          248 -> 215
          249 -> 59
          250 -> 236
          251 -> 33
          252 -> 67
          253 -> 18
          254 -> 229
          else -> 206
        }
        val mixedKey = key xor seed
        // The low byte of the mixed key seeds the key for even positions and the next byte seeds
        // the odd positions, each reduced by the shift and wrapped into 0..255. For example, a low
        // byte of 10 with shift 96 gives -86, which becomes 170.
        var evenKey = (mixedKey and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and mixed with the character just
            // decoded, so each key depends on earlier output of the same parity. For example, a
            // key of 1 rotates to 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interning makes repeated lookups of the same slot return one shared instance. From then
        // on, the cached value skips all decoding work.
        DECODED_STRINGS[slot] = String(chars).intern()
      }
      return DECODED_STRINGS[slot]!!
    }
  }
}
