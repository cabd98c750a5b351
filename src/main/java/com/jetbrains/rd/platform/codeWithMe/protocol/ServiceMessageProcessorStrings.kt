/*
 * Builds a small table of strings once, when the object is initialized, by cutting a character
 * blob into chunks and unmasking each one. Lookups then select an entry by index. On first access,
 * a second keyed pass turns the entry into its final form, and that result is cached. The cache is
 * filled lazily, one slot per index, with no locking.
 */
package com.jetbrains.rd.platform.codeWithMe.protocol

// Decodes the encrypted strings used by the frame sender.
internal object ServiceMessageProcessorStrings {
    /**
     * Entries produced by the init pass, indexed in the order their chunks appear in the blob.
     */
    private val encodedStrings: Array<String?>

    /**
     * Cache of final strings at the same indexes as the entries. A slot stays null until its first
     * lookup.
     */
    private val decodedStrings: Array<String?>

    init {
        // The capacity of 2 caps how many chunks init can store; a third chunk would throw
        // ArrayIndexOutOfBoundsException.
        val strings = arrayOfNulls<String>(2)
        var count = 0
        val blob = ""
        val length = blob.length
        var chunkLength = 33
        // Starting at -1 lets the increment at the top of each pass skip the length character
        // before every chunk. The first pass reads characters 0 to 32, stops at offset 33, and the
        // next chunk starts at 34.
        var offset = -1
        // The blob holds length-prefixed chunks; the first chunk has an implicit length.
        while (true) {
            offset++
            val chars = blob.substring(offset, offset + chunkLength).toCharArray()
            var j = 0
            do {
                // The mask repeats every 7 positions, and each character is XORed with 59 XOR that
                // mask.
                val mask = when (j % 7) {
                    0 -> 35; 1 -> 90; 2 -> 93; 3 -> 85; 4 -> 125; 5 -> 99; else -> 23
                }
                chars[j] = (chars[j].code xor (59 xor mask)).toChar()
                j++
            } while (j < chars.size)
            strings[count++] = internString(chars)
            offset += chunkLength
            if (offset < length) {
                // The character code at the current offset gives the next chunk's length. The loop
                // ends once the offset reaches the end of the blob.
                chunkLength = blob[offset].code
            } else {
                break
            }
        }
        encodedStrings = strings
        decodedStrings = arrayOfNulls(2)
    }

    @Suppress("KotlinConstantConditions")
    private fun internString(chars: CharArray) = String(chars).intern()

    @JvmStatic
    fun decodeString(index: Int, key: Int, seed: Int): String {
        // The table index is the low 16 bits of index XOR seed XOR a constant. The arrays hold
        // only 2 entries, so any result other than 0 or 1 throws.
        val i = (index xor seed xor 0x5a96) and 0xFFFF
        if (decodedStrings[i] == null) {
            val chars = encodedStrings[i]!!.toCharArray()
            // The low byte of the entry's first character is mapped through a fixed 256-entry
            // substitution. The mapped value is subtracted from both key bytes.
            val sequentialIndex = (chars[0].code and 0xFF).let { byte ->
                when (byte) {
                    0 -> 144; 1 -> 90; 2 -> 49; 3 -> 51; 4 -> 171; 5 -> 65; 6 -> 198; 7 -> 18; 8 -> 167; 9 -> 96
                    10 -> 159; 11 -> 152; 12 -> 63; 13 -> 47; 14 -> 129; 15 -> 131; 16 -> 133; 17 -> 85; 18 -> 252
                    19 -> 78; 20 -> 170; 21 -> 101; 22 -> 235; 23 -> 180; 24 -> 151; 25 -> 178; 26 -> 124; 27 -> 232
                    28 -> 56; 29 -> 114; 30 -> 77; 31 -> 55; 32 -> 84; 33 -> 11; 34 -> 70; 35 -> 203; 36 -> 36
                    37 -> 175; 38 -> 154; 39 -> 218; 40 -> 149; 41 -> 195; 42 -> 135; 43 -> 121; 44 -> 76; 45 -> 25
                    46 -> 52; 47 -> 115; 48 -> 42; 49 -> 236; 50 -> 0; 51 -> 46; 52 -> 145; 53 -> 113; 54 -> 62
                    55 -> 137; 56 -> 191; 57 -> 87; 58 -> 81; 59 -> 148; 60 -> 8; 61 -> 161; 62 -> 100; 63 -> 156
                    64 -> 130; 65 -> 197; 66 -> 79; 67 -> 95; 68 -> 208; 69 -> 181; 70 -> 122; 71 -> 237; 72 -> 1
                    73 -> 43; 74 -> 107; 75 -> 103; 76 -> 217; 77 -> 155; 78 -> 254; 79 -> 157; 80 -> 172; 81 -> 223
                    82 -> 123; 83 -> 44; 84 -> 229; 85 -> 5; 86 -> 222; 87 -> 17; 88 -> 116; 89 -> 143; 90 -> 88
                    91 -> 128; 92 -> 199; 93 -> 150; 94 -> 234; 95 -> 74; 96 -> 53; 97 -> 205; 98 -> 119; 99 -> 246
                    100 -> 176; 101 -> 190; 102 -> 109; 103 -> 97; 104 -> 233; 105 -> 3; 106 -> 224; 107 -> 40
                    108 -> 127; 109 -> 202; 110 -> 192; 111 -> 28; 112 -> 13; 113 -> 12; 114 -> 136; 115 -> 185
                    116 -> 139; 117 -> 186; 118 -> 211; 119 -> 20; 120 -> 50; 121 -> 210; 122 -> 29; 123 -> 160
                    124 -> 241; 125 -> 71; 126 -> 60; 127 -> 162; 128 -> 64; 129 -> 89; 130 -> 182; 131 -> 73
                    132 -> 240; 133 -> 23; 134 -> 242; 135 -> 69; 136 -> 227; 137 -> 215; 138 -> 250; 139 -> 68
                    140 -> 209; 141 -> 125; 142 -> 99; 143 -> 111; 144 -> 244; 145 -> 177; 146 -> 226; 147 -> 2
                    148 -> 26; 149 -> 24; 150 -> 118; 151 -> 75; 152 -> 251; 153 -> 31; 154 -> 164; 155 -> 212
                    156 -> 207; 157 -> 58; 158 -> 92; 159 -> 35; 160 -> 193; 161 -> 253; 162 -> 57; 163 -> 141
                    164 -> 189; 165 -> 196; 166 -> 10; 167 -> 82; 168 -> 147; 169 -> 140; 170 -> 91; 171 -> 106
                    172 -> 165; 173 -> 21; 174 -> 19; 175 -> 231; 176 -> 238; 177 -> 59; 178 -> 228; 179 -> 187
                    180 -> 34; 181 -> 27; 182 -> 184; 183 -> 83; 184 -> 4; 185 -> 230; 186 -> 206; 187 -> 112
                    188 -> 163; 189 -> 80; 190 -> 194; 191 -> 94; 192 -> 7; 193 -> 134; 194 -> 126; 195 -> 243
                    196 -> 22; 197 -> 247; 198 -> 45; 199 -> 204; 200 -> 38; 201 -> 104; 202 -> 93; 203 -> 255
                    204 -> 14; 205 -> 214; 206 -> 169; 207 -> 41; 208 -> 138; 209 -> 66; 210 -> 225; 211 -> 142
                    212 -> 216; 213 -> 221; 214 -> 132; 215 -> 54; 216 -> 33; 217 -> 67; 218 -> 120; 219 -> 153
                    220 -> 213; 221 -> 179; 222 -> 6; 223 -> 105; 224 -> 174; 225 -> 9; 226 -> 117; 227 -> 245
                    228 -> 188; 229 -> 16; 230 -> 30; 231 -> 220; 232 -> 72; 233 -> 166; 234 -> 173; 235 -> 15
                    236 -> 48; 237 -> 183; 238 -> 158; 239 -> 39; 240 -> 249; 241 -> 200; 242 -> 201; 243 -> 102
                    244 -> 110; 245 -> 239; 246 -> 168; 247 -> 146; 248 -> 108; 249 -> 37; 250 -> 32; 251 -> 248
                    252 -> 98; 253 -> 86; 254 -> 219; else -> 61
                }
            }
            val keyRnd = key xor seed
            // Each key byte is reduced modulo 256; for example, 10 minus 30 gives -20, which wraps
            // to 236.
            var keyLo = (keyRnd and 0xFF) - sequentialIndex
            if (keyLo < 0) keyLo += 256
            var keyHi = ((keyRnd and 0xFFFF) ushr 8) - sequentialIndex
            if (keyHi < 0) keyHi += 256
            // Even positions use keyLo and odd positions use keyHi. After each character, that key
            // is rotated right by 3 within 8 bits and XORed with the output character, so each
            // output depends on every earlier character of the same parity. This loop's i shadows
            // the table index only inside the loop.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor keyLo).toChar()
                    keyLo = ((keyLo ushr 3 or (keyLo shl 5)) xor chars[i].code) and 0xFF
                } else {
                    chars[i] = (chars[i].code xor keyHi).toChar()
                    keyHi = ((keyHi ushr 3 or (keyHi shl 5)) xor chars[i].code) and 0xFF
                }
            }
            // Here i is the table index again, so the result lands in the slot that was checked.
            decodedStrings[i] = internString(chars)
        }
        return decodedStrings[i]!!
    }
}
