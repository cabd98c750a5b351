/*
 * Converts rich-text protocol models into plain strings or HTML. toSimpleText and splitByGrayColor
 * read only each part's text and foreground color. The toHtml overloads walk block lines, then
 * each line's parts, and write color, effect and font-style markup plus XML-escaped text into one
 * shared StringBuilder. The markup fragments are not literals: decodeString takes them from
 * encodedStrings, which unpackStrings fills once when the file is initialized, and caches each
 * result in decodedStrings by slot. keyShift supplies the starting offset that decodeString
 * subtracts from its keys.
 */
package com.jetbrains.rd.ui

import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.ColorUtil
import com.jetbrains.rd.ide.model.EffectStyle
import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.ide.model.RgbColor
import com.jetbrains.rd.ide.model.RichTextBlockModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.ui.util.getContrastedForegroundIfNotThemed
import org.jetbrains.annotations.Nls
import java.awt.Color

/**
 * Joins the parts' texts with no separator, so a model with no parts yields an empty string.
 */
@Nls
@Suppress("RedundantVisibilityModifier")
public fun RichTextModel.toSimpleText(): String = parts.joinToString(separator = "") { it.text }

// A gray is a color with equal channels, excluding pure black and pure white
public fun RgbColor.isGrayed(): Boolean = red == green && green == blue && red < 255 && red > 0

/**
 * Returns the text of the parts before any gray part, paired with the gray tail. For example, red
 * "foo" then gray "bar" gives ("foo", "bar"). Gray "foo" then red "bar" gives ("foobar", ""),
 * because a non-gray part after a gray one makes the function give up on splitting.
 */
public fun RichTextModel.splitByGrayColor(): Pair<String, String> {
    val dynamicPart = StringBuilder()
    val tail = StringBuilder()
    this@splitByGrayColor.parts.forEach { richString ->
        val rgb = richString.foregroundColor as? RgbColor
        if (rgb != null && rgb.isGrayed()) tail.append(richString.text)
        else {
            // to preserve the order of elements, we drop the tail and return all the text as a dynamic part
            if (tail.isNotEmpty()) return this@splitByGrayColor.toSimpleText() to ""
            dynamicPart.append(richString.text)
        }
    }
    // Reached only when every gray part comes after all non-gray parts, including the cases of no
    // gray parts or only gray parts.
    return dynamicPart.toString() to tail.toString()
}

public fun RichTextModel.toHtml(stringBuilder: StringBuilder, bgColor: Color) {
    // Long.toInt keeps only the low 32 bits; this one key is passed to every decodeString call in
    // this function.
    val key = 101239395591688L.toInt()
    parts.forEach { richString ->
        stringBuilder.append(decodeString(1573495350 + 10290, 1573495350 + 15197, key))
        stringBuilder.append(decodeString(1573495350 + 10291, -1573495350 - 23734, key))
            .append(ColorUtil.toHtmlColor(bgColor)).append("")
        // A part with no foreground, or one that toColor cannot convert, gets no foreground
        // fragment. Otherwise the color is first adjusted against the background by
        // getContrastedForegroundIfNotThemed.
        richString.foregroundColor?.toColor()?.let {
            stringBuilder.append(decodeString(1573495350 + 10288, 1573495350 + 19746, key))
                .append(ColorUtil.toHtmlColor(bgColor.getContrastedForegroundIfNotThemed(it, true))).append(';')
        }
        // None adds nothing, the two handled effects add their own fragment, and any other effect
        // style throws with a message that starts with the style's name.
        when (val effectStyle = richString.effectStyle) {
            EffectStyle.None -> Unit // no-op
            EffectStyle.WeavyUnderline -> stringBuilder.append(decodeString(1573495350 + 10289, -1573495350 - 22613, key))
            EffectStyle.StrikeOut -> stringBuilder.append(decodeString(1573495350 + 10286, -1573495350 - 17737, key))
            else -> throw IllegalArgumentException("$effectStyle" + decodeString(1573495350 + 10287, -1573495350 - -3347, key))
        }

        // Exactly one font-style fragment is added per part, and Regular adds none.
        when (richString.fontStyle) {
            FontStyle.Strikeout -> stringBuilder.append(decodeString(1573495350 + 10282, -1573495350 - 6116, key))
            FontStyle.Underline -> stringBuilder.append(decodeString(1573495350 + 10283, -1573495350 - 9156, key))
            FontStyle.Bold -> stringBuilder.append(decodeString(1573495350 + 10284, -1573495350 - 12218, key))
            FontStyle.Italic -> stringBuilder.append(decodeString(1573495350 + 10285, 1573495350 - 1795, key))
            FontStyle.Regular -> Unit // no-op
        }

        // The text is escaped with escapeXmlEntities so characters such as < and & in user text
        // cannot alter the surrounding markup.
        stringBuilder.append(decodeString(1573495350 + 10312, 1573495350 + 12390, key))
            .append(StringUtil.escapeXmlEntities(richString.text))
            .append(decodeString(1573495350 + 10313, 1573495350 + 16108, key))
    }
}

/**
 * Lines are rendered in order into the caller's builder, with a decoded separator before every
 * line except the first. Three lines therefore get two separators, and an empty list appends
 * nothing.
 */
public fun RichTextBlockModel.toHtml(stringBuilder: StringBuilder, bgColor: Color) {
    val key = 10494796596654L.toInt()
    lines.forEachIndexed { index, richString ->
        if (index in 1 until lines.size) {
            stringBuilder.append(decodeString(2103411360 + 59196, -2103411360 - 48267, key))
        }
        richString.toHtml(stringBuilder, bgColor)
    }
}

/**
 * Convenience overload that renders into a fresh builder and returns its contents.
 */
public fun RichTextBlockModel.toHtml(bgColor: Color): String = buildString { toHtml(this, bgColor) }

/**
 * Runs once at file initialization. Slot numbers computed in decodeString index into this array.
 */
private val encodedStrings: Array<String?> = unpackStrings()
/**
 * Lazily filled cache parallel to encodedStrings; a null entry means that slot has not been
 * decoded yet.
 */
private val decodedStrings: Array<String?> = arrayOfNulls(22)

// Splits the packed blobs into their encoded entries; each chunk after the first is preceded by its length
private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(22)
    var count = 0
    // Each triple gives a blob, the length of its first chunk and the key that is combined with
    // the rolling mask for that blob.
    for ((blob, firstChunkLength, blobKey) in arrayOf(Triple("", 6, 97), Triple("", 5, 125))) {
        var chunkLength = firstChunkLength
        var position = 0
        while (true) {
            // Chunk texts from both blobs are stored in sequence, so slot numbers continue from
            // the first blob into the second.
            val chars = blob.substring(position, position + chunkLength).toCharArray()
            var index = 0
            do {
                // The mask cycles through seven values by the character's position within its
                // chunk, restarting at zero for each chunk.
                val mask = when (index % 7) { 0 -> 4; 1 -> 108; 2 -> 93; 3 -> 58; 4 -> 110; 5 -> 43; else -> 84 }
                chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
                index++
            } while (index < chars.size)
            strings[count++] = String(chars).intern()
            position += chunkLength
            // Stops when the read position reaches the blob's end; otherwise the next character is
            // read as the following chunk's length and skipped.
            if (position >= blob.length) break
            chunkLength = blob[position].code
            position++
        }
    }
    return strings
}

// Decodes one of the packed strings on first use and caches the result
private fun decodeString(id: Int, seed: Int, key: Int): String {
    // Only the low 16 bits are kept, and callers must pass an id and key that land within the 22
    // slots.
    val slot = (id xor key xor 0xffffec66.toInt()) and 0xffff
    decodedStrings[slot]?.let { return it }
    val chars = encodedStrings[slot]!!.toCharArray()
    // The starting offset depends on the low byte of the first encoded character, not on the
    // caller's arguments.
    val shift = keyShift(chars[0].code and 0xff)
    val mixed = seed xor key
    // The low byte of seed xor key drives even positions and the next byte drives odd ones.
    // Subtracting the shift wraps into 0 to 255, so 5 minus 20 gives 241.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    for (index in chars.indices) {
        if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // Rotates the 8-bit key right by three, then mixes in the decoded character, so each
            // output depends on earlier ones at the same parity. A key of 0x10 rotates to 0x02
            // before the xor.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
        } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
        }
    }
    val decoded = String(chars).intern()
    decodedStrings[slot] = decoded
    return decoded
}

/**
 * Maps 0 to 254 through the table. The caller masks its argument to a byte, so the else branch
 * handles only 255, which yields 16.
 */
private fun keyShift(value: Int): Int = when (value) {
    0 -> 108; 1 -> 234; 2 -> 78; 3 -> 28; 4 -> 89; 5 -> 244; 6 -> 228; 7 -> 64
    8 -> 4; 9 -> 251; 10 -> 145; 11 -> 77; 12 -> 194; 13 -> 184; 14 -> 6; 15 -> 72
    16 -> 170; 17 -> 53; 18 -> 122; 19 -> 180; 20 -> 69; 21 -> 225; 22 -> 105; 23 -> 250
    24 -> 59; 25 -> 186; 26 -> 9; 27 -> 123; 28 -> 0; 29 -> 149; 30 -> 121; 31 -> 8
    32 -> 50; 33 -> 179; 34 -> 27; 35 -> 11; 36 -> 193; 37 -> 245; 38 -> 20; 39 -> 81
    40 -> 103; 41 -> 146; 42 -> 163; 43 -> 93; 44 -> 125; 45 -> 31; 46 -> 224; 47 -> 230
    48 -> 227; 49 -> 82; 50 -> 109; 51 -> 41; 52 -> 21; 53 -> 254; 54 -> 51; 55 -> 111
    56 -> 23; 57 -> 252; 58 -> 247; 59 -> 210; 60 -> 48; 61 -> 158; 62 -> 202; 63 -> 197
    64 -> 203; 65 -> 192; 66 -> 110; 67 -> 243; 68 -> 246; 69 -> 130; 70 -> 195; 71 -> 140
    72 -> 135; 73 -> 215; 74 -> 182; 75 -> 87; 76 -> 168; 77 -> 62; 78 -> 129; 79 -> 97
    80 -> 14; 81 -> 2; 82 -> 44; 83 -> 172; 84 -> 171; 85 -> 139; 86 -> 63; 87 -> 90
    88 -> 60; 89 -> 131; 90 -> 17; 91 -> 33; 92 -> 240; 93 -> 241; 94 -> 84; 95 -> 199
    96 -> 18; 97 -> 155; 98 -> 76; 99 -> 102; 100 -> 39; 101 -> 101; 102 -> 198; 103 -> 148
    104 -> 127; 105 -> 200; 106 -> 3; 107 -> 173; 108 -> 207; 109 -> 217; 110 -> 176; 111 -> 71
    112 -> 133; 113 -> 153; 114 -> 117; 115 -> 157; 116 -> 38; 117 -> 201; 118 -> 35; 119 -> 107
    120 -> 68; 121 -> 150; 122 -> 106; 123 -> 56; 124 -> 65; 125 -> 132; 126 -> 159; 127 -> 219
    128 -> 126; 129 -> 13; 130 -> 196; 131 -> 178; 132 -> 43; 133 -> 29; 134 -> 167; 135 -> 213
    136 -> 104; 137 -> 206; 138 -> 40; 139 -> 45; 140 -> 164; 141 -> 95; 142 -> 83; 143 -> 165
    144 -> 57; 145 -> 1; 146 -> 47; 147 -> 25; 148 -> 191; 149 -> 92; 150 -> 85; 151 -> 74
    152 -> 116; 153 -> 134; 154 -> 7; 155 -> 237; 156 -> 143; 157 -> 209; 158 -> 94; 159 -> 166
    160 -> 169; 161 -> 151; 162 -> 79; 163 -> 255; 164 -> 120; 165 -> 80; 166 -> 226; 167 -> 88
    168 -> 187; 169 -> 138; 170 -> 175; 171 -> 174; 172 -> 177; 173 -> 136; 174 -> 214; 175 -> 124
    176 -> 137; 177 -> 100; 178 -> 235; 179 -> 128; 180 -> 188; 181 -> 5; 182 -> 112; 183 -> 91
    184 -> 58; 185 -> 73; 186 -> 204; 187 -> 189; 188 -> 142; 189 -> 36; 190 -> 61; 191 -> 10
    192 -> 67; 193 -> 99; 194 -> 118; 195 -> 75; 196 -> 249; 197 -> 70; 198 -> 147; 199 -> 232
    200 -> 216; 201 -> 212; 202 -> 15; 203 -> 161; 204 -> 54; 205 -> 26; 206 -> 96; 207 -> 55
    208 -> 141; 209 -> 183; 210 -> 185; 211 -> 162; 212 -> 114; 213 -> 211; 214 -> 248; 215 -> 98
    216 -> 37; 217 -> 221; 218 -> 52; 219 -> 218; 220 -> 113; 221 -> 30; 222 -> 115; 223 -> 86
    224 -> 156; 225 -> 242; 226 -> 205; 227 -> 190; 228 -> 19; 229 -> 42; 230 -> 231; 231 -> 239
    232 -> 233; 233 -> 32; 234 -> 152; 235 -> 160; 236 -> 46; 237 -> 119; 238 -> 220; 239 -> 12
    240 -> 24; 241 -> 238; 242 -> 253; 243 -> 66; 244 -> 154; 245 -> 181; 246 -> 208; 247 -> 34
    248 -> 223; 249 -> 236; 250 -> 22; 251 -> 144; 252 -> 229; 253 -> 222; 254 -> 49; else -> 16
}
