/*
 * Maps each BeControl's runtime class to a tree-grid renderer, looked up once from the project's
 * ViewRegistry and reused afterwards. getComponent resets the cached renderer for a cell and sets
 * its visibility from the control. When no renderer exists, getComponent returns a JLabel holding
 * a bundle message instead. isEditable and resetCounter work through the same cache, and the
 * companion decodes masked strings on demand into a per-slot cache.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.utils

import com.intellij.ide.IdeBundle
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bindable.ViewRegistry
import com.jetbrains.rd.ui.bindable.views.listControl.ITreeGridRenderer
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import java.util.concurrent.ConcurrentHashMap
import javax.swing.JComponent
import javax.swing.JLabel

class RdRendererCache(private val project: Project) {
  /**
   * Keyed by class name, so all controls of one class share a single renderer. Two threads that
   * miss at once may both query the registry, and the later put wins.
   */
  private val myCache = ConcurrentHashMap<String, ITreeGridRenderer<BeControl>>()

  private fun getKey(key: Class<*>): String = key.name

  /**
   * The registry lookup uses the project argument, not the constructor's; callers in this class
   * pass the constructor's project.
   */
  fun getByKey(control: BeControl, project: Project): ITreeGridRenderer<BeControl>? {
    val key = getKey(control::class.java)
    myCache[key]?.let { return it }
    // Only renderers that were actually found are cached
    val renderer = ViewRegistry.getInstance(project).getRenderer(control) ?: return null
    myCache[key] = renderer
    return renderer
  }

  fun getComponent(control: BeControl, table: JComponent?, settings: RdCellSettings): JComponent {
    // If there is no renderer, the safe call yields null, `this?` skips the visibility step, and
    // the elvis supplies the label. The renderer is reset before its visibility is set.
    return (getByKey(control, project)?.reset(table, control, settings)).apply {
      // An unset visibility value counts as Visible; any other value hides the component.
      this?.isVisible = (control.visible.valueOrNull ?: ControlVisibility.Visible) == ControlVisibility.Visible
    } ?: JLabel(IdeBundle.message(decrypt(-1178843580 - -4470, -1178843580 - -14765, 93268330958488L.toInt())))
  }

  /**
   * Only renderers already looked up are reached; classes not yet seen have no cached renderer to
   * reset.
   */
  fun resetCounter() {
    myCache.values.forEach { it.resetCounter() }
  }

  /**
   * A null model or a missing renderer gives false. The lookup also fills the cache as a side
   * effect.
   */
  fun isEditable(model: BeControl?): Boolean = model?.let { getByKey(it, project)?.containsEditor(it) } ?: false

  companion object {
    // Two packed segments of length-prefixed, XOR-masked strings; the first entry of each segment has its length given separately
    private val encrypted: Array<String?> = run {
      val strings = arrayOfNulls<String>(7)
      var count = 0
      for ((data, firstLength, mask) in listOf(Triple("", 7, 44), Triple("", 8, 40))) {
        var length = firstLength
        var pos = 0
        while (true) {
          val chars = data.substring(pos, pos + length).toCharArray()
          for (j in chars.indices) {
            // The key cycles every seven characters and is combined with the segment's mask, so
            // equal characters at different positions decode differently.
            val shift = when (j % 7) { 0 -> 118; 1 -> 30; 2 -> 102; 3 -> 102; 4 -> 77; 5 -> 125; else -> 45 }
            chars[j] = (chars[j].code xor (mask xor shift)).toChar()
          }
          strings[count++] = String(chars).intern()
          pos += length
          if (pos >= data.length) break
          // After each string, the next character gives the length of the following string.
          length = data[pos++].code
        }
      }
      strings
    }

    /**
     * Decoded results by slot, sized to match the encoded array. Decoding is deterministic, so a
     * race at worst decodes the same slot twice.
     */
    private val decrypted = arrayOfNulls<String>(7)

    // Decodes the masked string selected by index and salt, caching the result
    private fun decrypt(index: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits are kept, and the result must land within the array's seven slots.
      val slot = (index xor salt xor 0x1924) and 0xffff
      decrypted[slot]?.let { return it }
      val chars = encrypted[slot]!!.toCharArray()
      // The low byte of the first encoded character selects the shift from the table; a value with
      // no entry falls to the else branch.
      val shift = when (chars[0].code and 0xff) {
        0 -> 46; 1 -> 151; 2 -> 34; 3 -> 28; 4 -> 27; 5 -> 186; 6 -> 59; 7 -> 148; 8 -> 187; 9 -> 114
        10 -> 58; 11 -> 140; 12 -> 85; 13 -> 51; 14 -> 23; 15 -> 168; 16 -> 40; 17 -> 226; 18 -> 26; 19 -> 159
        20 -> 112; 21 -> 203; 22 -> 199; 23 -> 31; 24 -> 208; 25 -> 66; 26 -> 30; 27 -> 176; 28 -> 193; 29 -> 116
        30 -> 165; 31 -> 73; 32 -> 71; 33 -> 103; 34 -> 99; 35 -> 32; 36 -> 137; 37 -> 184; 38 -> 230; 39 -> 225
        40 -> 195; 41 -> 160; 42 -> 107; 43 -> 52; 44 -> 143; 45 -> 6; 46 -> 153; 47 -> 95; 48 -> 179; 49 -> 255
        50 -> 162; 51 -> 254; 52 -> 125; 53 -> 231; 54 -> 53; 55 -> 115; 56 -> 72; 57 -> 18; 58 -> 106; 59 -> 39
        60 -> 54; 61 -> 175; 62 -> 239; 63 -> 216; 64 -> 22; 65 -> 118; 66 -> 157; 67 -> 242; 68 -> 80; 69 -> 188
        70 -> 191; 71 -> 119; 72 -> 251; 73 -> 82; 74 -> 149; 75 -> 207; 76 -> 204; 77 -> 61; 78 -> 36; 79 -> 8
        80 -> 109; 81 -> 154; 82 -> 100; 83 -> 5; 84 -> 67; 85 -> 247; 86 -> 25; 87 -> 217; 88 -> 196; 89 -> 78
        90 -> 19; 91 -> 3; 92 -> 250; 93 -> 158; 94 -> 87; 95 -> 178; 96 -> 236; 97 -> 75; 98 -> 170; 99 -> 104
        100 -> 86; 101 -> 126; 102 -> 218; 103 -> 156; 104 -> 201; 105 -> 29; 106 -> 105; 107 -> 169; 108 -> 167; 109 -> 33
        110 -> 172; 111 -> 49; 112 -> 161; 113 -> 0; 114 -> 97; 115 -> 47; 116 -> 174; 117 -> 56; 118 -> 142; 119 -> 74
        120 -> 55; 121 -> 12; 122 -> 205; 123 -> 133; 124 -> 200; 125 -> 93; 126 -> 166; 127 -> 44; 128 -> 238; 129 -> 37
        130 -> 185; 131 -> 20; 132 -> 209; 133 -> 129; 134 -> 146; 135 -> 81; 136 -> 79; 137 -> 198; 138 -> 144; 139 -> 223
        140 -> 113; 141 -> 190; 142 -> 68; 143 -> 219; 144 -> 48; 145 -> 171; 146 -> 13; 147 -> 90; 148 -> 101; 149 -> 228
        150 -> 245; 151 -> 123; 152 -> 243; 153 -> 38; 154 -> 235; 155 -> 232; 156 -> 197; 157 -> 248; 158 -> 14; 159 -> 222
        160 -> 4; 161 -> 42; 162 -> 10; 163 -> 63; 164 -> 210; 165 -> 127; 166 -> 17; 167 -> 94; 168 -> 111; 169 -> 84
        170 -> 88; 171 -> 43; 172 -> 83; 173 -> 249; 174 -> 202; 175 -> 132; 176 -> 246; 177 -> 139; 178 -> 189; 179 -> 136
        180 -> 163; 181 -> 180; 182 -> 141; 183 -> 220; 184 -> 173; 185 -> 233; 186 -> 91; 187 -> 16; 188 -> 131; 189 -> 128
        190 -> 24; 191 -> 135; 192 -> 155; 193 -> 98; 194 -> 253; 195 -> 124; 196 -> 89; 197 -> 214; 198 -> 212; 199 -> 9
        200 -> 215; 201 -> 76; 202 -> 237; 203 -> 62; 204 -> 1; 205 -> 224; 206 -> 117; 207 -> 183; 208 -> 227; 209 -> 11
        210 -> 102; 211 -> 7; 212 -> 241; 213 -> 21; 214 -> 134; 215 -> 96; 216 -> 45; 217 -> 244; 218 -> 177; 219 -> 164
        220 -> 92; 221 -> 121; 222 -> 138; 223 -> 150; 224 -> 77; 225 -> 50; 226 -> 64; 227 -> 147; 228 -> 211; 229 -> 192
        230 -> 70; 231 -> 221; 232 -> 229; 233 -> 152; 234 -> 194; 235 -> 252; 236 -> 120; 237 -> 41; 238 -> 206; 239 -> 122
        240 -> 181; 241 -> 60; 242 -> 65; 243 -> 130; 244 -> 69; 245 -> 57; 246 -> 240; 247 -> 35; 248 -> 110; 249 -> 108
        250 -> 213; 251 -> 15; 252 -> 182; 253 -> 145; 254 -> 234
        else -> 2
      }
      val mixed = seed xor salt
      // Two running keys, one for even positions and one for odd, come from the low and second
      // bytes of seed xor salt minus the shift, wrapped into 0..255. For example, byte 10 with
      // shift 30 gives -20, which wraps to 236.
      var even = ((mixed and 0xff) - shift).let { if (it < 0) it + 256 else it }
      var odd = (((mixed and 0xffff) ushr 8) - shift).let { if (it < 0) it + 256 else it }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor even).toChar()
          // After each use, the key is rotated right by three within a byte and mixed with the
          // decoded character. Each output therefore depends on all earlier characters of the same
          // parity.
          even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The result is interned and stored, so later calls for this slot return it without
      // decoding.
      return String(chars).intern().also { decrypted[slot] = it }
    }
  }
}
