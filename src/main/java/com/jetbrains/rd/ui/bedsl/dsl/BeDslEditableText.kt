/*
 * Builds rd UI text boxes, expandable text boxes, spinners and a path selector, each initialised
 * with fixed defaults and optionally bound to an IProperty for a lifetime. pathSelector layers two
 * action buttons on the bound textBox, and their labels come from decryptString. decryptString
 * reads from a 13-slot table that unpackStrings fills once when the file's top-level values are
 * initialised. It caches each result by index, so repeated labels are computed once.
 */
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeCommonBehavior
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlWithEditableText
import com.jetbrains.ide.model.uiautomation.BeExpandableTextBox
import com.jetbrains.ide.model.uiautomation.BeFontSize
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeSpinner
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTextBoxSettings
import com.jetbrains.ide.model.uiautomation.UpdateSourceTrigger
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.rd.ui.bedsl.extensions.bind
import com.jetbrains.rd.ui.bedsl.extensions.getBeLabel
import com.jetbrains.rd.ui.bedsl.pathSelectionButton
import com.jetbrains.rd.ui.bedsl.predefinedBehaviorButton
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty

/**
 * Sets a value on each listed property of a fresh box. The caret goes to 0 and the selection
 * length to the current text length, so caret plus selection covers the whole text.
 */
fun textBox(lifetime: Lifetime, isReadonly: Boolean = false, id: String = "", trigger: UpdateSourceTrigger = UpdateSourceTrigger.TextChanged): BeTextBox {
  val textBox = BeTextBox(BeTextBoxSettings(trigger))
  textBox.beInit(id)
  // Validation starts with a result whose icon is null, so nothing is flagged before the first
  // check.
  textBox.validationResult.set(ValidationResult().apply { icon.value = null })
  textBox.handledByParent.value = false

  // The revalidate signal is subscribed for the lifetime with an empty handler, so firing it does
  // nothing here.
  textBox.revalidate.advise(lifetime) {}

  textBox.completionItems.set(arrayListOf())

  textBox.settings.caret.value = 0
  textBox.settings.selectionLength.value = textBox.text.value.length
  textBox.settings.readonly.value = isReadonly
  textBox.settings.textSettings.fontStyle.set(BeFontStyle.DEFAULT)
  textBox.settings.textSettings.fontSize.set(BeFontSize.DEFAULT)
  textBox.settings.useCamelHumps.value = false

  return textBox
}

/**
 * Delegates all defaults to the unbound overload, then links the property and the box text through
 * bind for the given lifetime.
 */
fun textBox(property: IProperty<String>, lifetime: Lifetime, isReadonly: Boolean = false, id: String = "", trigger: UpdateSourceTrigger = UpdateSourceTrigger.TextChanged): BeTextBox {

  val textBox = textBox(lifetime, isReadonly, id, trigger)

  property.bind(lifetime, textBox.text)

  // The selection length is set again because the earlier value was taken before binding, and the
  // text may have changed through the binding.
  textBox.settings.selectionLength.value = textBox.text.value.length

  return textBox
}

/**
 * This variant has no read-only flag or update trigger. Its font settings are set before beInit
 * rather than after, as in textBox.
 */
fun textBoxExpandable(property: IProperty<String>, lifetime: Lifetime, id: String = ""): BeExpandableTextBox {
  val textBox = BeExpandableTextBox()
  textBox.textSettings.fontStyle.set(BeFontStyle.DEFAULT)
  textBox.textSettings.fontSize.set(BeFontSize.DEFAULT)
  textBox.beInit(id)
  textBox.validationResult.set(ValidationResult().apply { icon.value = null })
  textBox.handledByParent.value = false

  textBox.revalidate.advise(lifetime) {}

  property.bind(lifetime, textBox.text)
  return textBox
}

/**
 * Returns the same instance so calls can be chained after textBox.
 */
fun BeTextBox.withMonospaceFont(): BeTextBox {
  settings.textSettings.fontStyle.set(BeFontStyle.MONOSPACE)
  return this
}

/**
 * Returns BeControlWithEditableText, so a chain that continues after this loses the BeTextBox type
 * and cannot call withMonospaceFont or withReadOnly.
 */
fun BeControlWithEditableText.withPlaceholder(placeholder: String): BeControlWithEditableText = apply { this.placeholder.set(placeholder) }

fun BeTextBox.withReadOnly(): BeTextBox {
  settings.readonly.set(true)
  return this
}

/**
 * The default bounds span the whole Int range, so the spinner is unconstrained unless min or max
 * is passed.
 */
fun spinner(min: Int = Int.MIN_VALUE, max: Int = Int.MAX_VALUE, id: String = ""): BeSpinner {
  val spinner = BeSpinner(min, max)
  spinner.beInit(id)
  return spinner
}

/**
 * Builds the spinner first, then binds the Int property to its value for the lifetime.
 */
fun spinner(property: IProperty<Int>, lifetime: Lifetime, min: Int = Int.MIN_VALUE, max: Int = Int.MAX_VALUE, id: String = ""): BeSpinner {
  val spinner = spinner(min, max, id)
  property.bind(lifetime, spinner.value)
  return spinner
}

fun pathSelector(property: IProperty<String>,
                 lifetime: Lifetime,
                 id: String = "",
                 trigger: UpdateSourceTrigger = UpdateSourceTrigger.TextChanged
): BeControl {
  // The returned control is this text box itself, carrying the buttons in its right actions.
  val pathText = textBox(property, lifetime, isReadonly = false, id, trigger)

  // toInt keeps only the low 32 bits of the Long literal. The same salt feeds both label lookups
  // below, because decryptString uses it for the index and the keys.
  val salt = 103640400788905L.toInt()

  // Adds two buttons: one for path selection, and one with the RESET_VALUE behavior and an empty
  // handler.
  pathText.rightActions.set(listOf(
    pathSelectionButton(decryptString(-1455060190, -1455056522, salt).getBeLabel(), lifetime),
    predefinedBehaviorButton(decryptString(-1455060187, -1455031792, salt).getBeLabel(), lifetime, BeCommonBehavior.RESET_VALUE) {
    }
  ))
  return pathText
}

// Encrypted string table, unpacked once from the packed blobs below
private val encryptedStrings: Array<String?> = unpackStrings()

// Cache of already decrypted strings, indexed like encryptedStrings
private val decryptedStrings: Array<String?> = arrayOfNulls(13)

/**
 * The second blob starts writing at the count returned by the first, so their segments fill
 * consecutive slots of the 13-entry array.
 */
private fun unpackStrings(): Array<String?> {
  val strings = arrayOfNulls<String>(13)
  val count = unpackBlob("", 8, 90, strings, 0)
  unpackBlob("", 6, 71, strings, count)
  return strings
}

// A blob is a sequence of segments; every segment after the first is preceded by its length char
private fun unpackBlob(blob: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
  var count = start
  var length = firstLength
  var pos = 0
  // The loop decodes one segment per pass and stops once pos reaches the blob length.
  while (true) {
    val chars = blob.substring(pos, pos + length).toCharArray()
    for (j in chars.indices) {
      // The mask repeats every 7 characters of a segment. Each character is XORed with key xor
      // mask, and applying the same XOR again restores it.
      val mask = when (j % 7) {
        0 -> 8
        1 -> 109
        2 -> 28
        3 -> 91
        4 -> 27
        5 -> 31
        else -> 72
      }
      chars[j] = (chars[j].code xor (key xor mask)).toChar()
    }
    out[count++] = String(chars).intern()
    pos += length
    if (pos >= blob.length) {
      return count
    }
    // The length of the next segment is the numeric code of the character at pos, which can be up
    // to 65535. pos++ then skips that length character.
    length = blob[pos].code
    pos++
  }
}

private fun decryptString(key: Int, seed: Int, salt: Int): String {
  // The key, the salt and a constant are XORed, and the result is cut to 16 bits to give the slot
  // index. That index must fall in 0..12 or the array access throws.
  val index = (key xor salt xor 0x7680) and 0xffff
  decryptedStrings[index]?.let { return it }
  // The !! throws if the slot was never filled by unpackStrings.
  val chars = encryptedStrings[index]!!.toCharArray()
  // The low byte of the first character picks a shift from the substitution table. Both starting
  // keys are reduced by that shift.
  val shift = substitution(chars[0].code and 0xff)
  val mixed = seed xor salt
  // Example: if mixed is 0x1234 and shift is 60, the even key is 0x34 (52) minus 60, which is -8
  // and wraps to 248. The odd key is 0x12 (18) minus 60, which is -42 and wraps to 214.
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) {
    evenKey += 256
  }
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) {
    oddKey += 256
  }
  // Even and odd positions use separate rolling keys, so each key changes only every second
  // character.
  for (j in chars.indices) {
    if (j % 2 == 0) {
      chars[j] = (chars[j].code xor evenKey).toChar()
      // After a character is decoded, its key is rotated right by 3 within 8 bits and XORed with
      // the decoded character. Each output therefore depends on all earlier outputs of the same
      // parity.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
    } else {
      chars[j] = (chars[j].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
    }
  }
  val decrypted = String(chars).intern()
  // The result is stored so later calls with the same index return it at once.
  decryptedStrings[index] = decrypted
  return decrypted
}

/**
 * Maps 0..254 through a fixed table, and any other value falls to else. Because the caller masks
 * with 0xff, only 255 reaches that branch.
 */
private fun substitution(value: Int): Int = when (value) {
  0 -> 62; 1 -> 92; 2 -> 253; 3 -> 190; 4 -> 159; 5 -> 5; 6 -> 208; 7 -> 8
  8 -> 184; 9 -> 203; 10 -> 187; 11 -> 239; 12 -> 54; 13 -> 107; 14 -> 84; 15 -> 255
  16 -> 226; 17 -> 85; 18 -> 197; 19 -> 206; 20 -> 57; 21 -> 149; 22 -> 186; 23 -> 6
  24 -> 111; 25 -> 58; 26 -> 39; 27 -> 185; 28 -> 161; 29 -> 153; 30 -> 73; 31 -> 113
  32 -> 125; 33 -> 138; 34 -> 81; 35 -> 176; 36 -> 65; 37 -> 87; 38 -> 139; 39 -> 76
  40 -> 20; 41 -> 241; 42 -> 195; 43 -> 70; 44 -> 112; 45 -> 53; 46 -> 3; 47 -> 130
  48 -> 71; 49 -> 101; 50 -> 80; 51 -> 52; 52 -> 74; 53 -> 94; 54 -> 201; 55 -> 9
  56 -> 173; 57 -> 165; 58 -> 77; 59 -> 137; 60 -> 108; 61 -> 120; 62 -> 43; 63 -> 234
  64 -> 75; 65 -> 16; 66 -> 246; 67 -> 217; 68 -> 229; 69 -> 67; 70 -> 22; 71 -> 171
  72 -> 46; 73 -> 151; 74 -> 155; 75 -> 40; 76 -> 202; 77 -> 47; 78 -> 140; 79 -> 220
  80 -> 135; 81 -> 110; 82 -> 89; 83 -> 231; 84 -> 123; 85 -> 205; 86 -> 218; 87 -> 141
  88 -> 212; 89 -> 17; 90 -> 211; 91 -> 88; 92 -> 251; 93 -> 188; 94 -> 158; 95 -> 91
  96 -> 232; 97 -> 210; 98 -> 27; 99 -> 97; 100 -> 157; 101 -> 224; 102 -> 25; 103 -> 148
  104 -> 129; 105 -> 230; 106 -> 177; 107 -> 200; 108 -> 223; 109 -> 35; 110 -> 29; 111 -> 164
  112 -> 82; 113 -> 167; 114 -> 127; 115 -> 194; 116 -> 56; 117 -> 104; 118 -> 14; 119 -> 162
  120 -> 12; 121 -> 170; 122 -> 10; 123 -> 86; 124 -> 156; 125 -> 189; 126 -> 72; 127 -> 191
  128 -> 48; 129 -> 23; 130 -> 115; 131 -> 143; 132 -> 21; 133 -> 49; 134 -> 42; 135 -> 250
  136 -> 1; 137 -> 142; 138 -> 228; 139 -> 26; 140 -> 133; 141 -> 95; 142 -> 244; 143 -> 79
  144 -> 78; 145 -> 31; 146 -> 98; 147 -> 128; 148 -> 51; 149 -> 145; 150 -> 147; 151 -> 106
  152 -> 24; 153 -> 118; 154 -> 19; 155 -> 169; 156 -> 172; 157 -> 166; 158 -> 114; 159 -> 15
  160 -> 33; 161 -> 150; 162 -> 154; 163 -> 254; 164 -> 215; 165 -> 32; 166 -> 136; 167 -> 64
  168 -> 50; 169 -> 66; 170 -> 168; 171 -> 249; 172 -> 96; 173 -> 124; 174 -> 221; 175 -> 163
  176 -> 181; 177 -> 37; 178 -> 99; 179 -> 83; 180 -> 30; 181 -> 196; 182 -> 204; 183 -> 192
  184 -> 68; 185 -> 4; 186 -> 90; 187 -> 219; 188 -> 180; 189 -> 242; 190 -> 59; 191 -> 247
  192 -> 109; 193 -> 214; 194 -> 183; 195 -> 116; 196 -> 121; 197 -> 122; 198 -> 146; 199 -> 36
  200 -> 245; 201 -> 44; 202 -> 41; 203 -> 126; 204 -> 235; 205 -> 225; 206 -> 174; 207 -> 55
  208 -> 100; 209 -> 199; 210 -> 209; 211 -> 34; 212 -> 28; 213 -> 216; 214 -> 2; 215 -> 236
  216 -> 198; 217 -> 238; 218 -> 240; 219 -> 179; 220 -> 60; 221 -> 252; 222 -> 103; 223 -> 175
  224 -> 152; 225 -> 13; 226 -> 102; 227 -> 11; 228 -> 63; 229 -> 233; 230 -> 45; 231 -> 213
  232 -> 69; 233 -> 0; 234 -> 243; 235 -> 93; 236 -> 237; 237 -> 160; 238 -> 132; 239 -> 105
  240 -> 117; 241 -> 248; 242 -> 222; 243 -> 134; 244 -> 38; 245 -> 61; 246 -> 193; 247 -> 119
  248 -> 131; 249 -> 18; 250 -> 7; 251 -> 227; 252 -> 207; 253 -> 144; 254 -> 182
  else -> 178
}
