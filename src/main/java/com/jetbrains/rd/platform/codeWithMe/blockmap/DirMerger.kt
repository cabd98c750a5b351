/*
 * Rebuilds a directory tree under an output path from a remote block map, using local directories'
 * block maps as a source of chunks. merge first downloads three files on one pool: a sizes record,
 * a compressed file map and a compressed chunk list. Their lengths are checked against the sizes
 * record before they are decoded with protobuf. Output files are then created on one pool, missing
 * chunks are fetched over the network on the download pool, and chunks are copied from local files
 * on a third pool. Each phase is joined before the next starts, and the time each phase takes is
 * printed. The companion object holds a cached string table and a reflection helper that both
 * methods use.
 */
package com.jetbrains.rd.platform.codeWithMe.blockmap

import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.platform.codeWithMe.blockmap.misc.decompress
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.protobuf.ProtoBuf
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.nio.file.Paths
import java.util.Base64
import java.util.concurrent.ForkJoinPool

/**
 * Holds the merge inputs. NET_PARALLELISM sizes the pool used for both the metadata downloads and
 * the chunk downloads. WRITE_PARALLELISM sizes the local copy pool, and twice that value sizes the
 * pool that creates files.
 */
class DirMerger(private val localDirs: Map<String,DirBlockMap>,
                private val desiredVersion:DesiredVersion,
                private val outputPath:String,
                private val NET_PARALLELISM:Int = 3,
                private val WRITE_PARALLELISM:Int = 5
) {
    /**
     * Runs the whole merge on the calling thread and blocks until every phase has joined; any
     * failed check or task exception propagates out of this method.
     */
    fun merge() {
        // This key is passed to every findMethod call in merge, and its low 32 bits (key.toInt())
        // are the salt for every decrypt call.
        val key = 80491536190631L
        // A Long reading taken through a reflectively resolved static method before and after each
        // phase; the differences are printed after division by 1000.
        val pickTime = invokeUnwrapped(ReflectionHelper.findMethod(967940372724282610L, key), null,
                ReflectionHelper.noArgs()) as Long
        val pool = ForkJoinPool(NET_PARALLELISM)
        val downloader = ReleaseGetter(desiredVersion)

        // The remote name for each download comes from decrypt. All three downloads are submitted
        // before the local block maps are built, so network transfer overlaps local scanning.
        val sizesFileTask = DownloadFile(decrypt(-445900140 - -16741, 445900140 - 20146, key.toInt()), downloader)
        pool.submit(sizesFileTask)
        val ciphertextFileTask = DownloadFile(decrypt(-445900140 - -16746, 445900140 - 18987, key.toInt()), downloader)
        pool.submit(ciphertextFileTask)
        val chunksFileTask = DownloadFile(decrypt(-445900140 - -16747, -445900140 - -19096, key.toInt()), downloader)
        pool.submit(chunksFileTask)

        // Built once here and shared by the chunk lookup below and by every
        // CopyChunksFromFileTask.
        val localMap = createLocalBlockMaps(localDirs)

        // Blocks until the sizes file arrives, and throws if its format or checksum is wrong.
        val sizes = getSizes(sizesFileTask)
        val compressedFileMapSize = sizes.first.first
        val ciphertextFileMapSize = sizes.first.second
        val compressedChunksSize = sizes.second.first
        val ciphertextChunksSize = sizes.second.second

        // get() blocks until this download finishes. A length mismatch throws before any
        // decompression, so a truncated file never reaches decompress.
        val bytesRead = ciphertextFileTask.get() as ByteArray
        if (bytesRead.size != ciphertextFileMapSize) {
            throw RuntimeException(decrypt(-445900140 - -16744, -445900140 - -5931, key.toInt()))
        }
        // The buffer is sized to the expected decoded length taken from the sizes record, so
        // decompress writes into exactly that many bytes.
        val outBuffer = ByteArray(compressedFileMapSize)
        decompress(bytesRead, outBuffer)

        val remoteFileMap = ProtoBuf.decodeFromByteArray(DirBlockMap.serializer(), outBuffer)
        val filesToChunksMap = mutableMapOf<FileInfo, List<Chunk>>()
        // Runs sequentially. For each remote entry it makes sure the output file exists and
        // records which chunks the entry needs.
        remoteFileMap.fileInfos.forEach {
            // Throws if the name escapes the output directory. Files already created for earlier
            // entries stay on disk.
            val path = resolveOutputFile(it.name)
            // An existing file is left untouched here, and missing parent directories are created
            // first.
            if (!path.exists()) {
                path.parentFile?.mkdirs()
                path.createNewFile()
            }
            val chunks = findRemoteChunks(remoteFileMap, it, localMap)
            // If the same FileInfo key occurs twice, the later chunk list replaces the earlier
            // one.
            filesToChunksMap[it] = chunks
        }

        // This check and decode follow the same sequence as the file map above, against the chunk
        // sizes.
        val remoteChunksRead = chunksFileTask.get() as ByteArray
        if (remoteChunksRead.size != ciphertextChunksSize) {
            throw RuntimeException(decrypt(-445900140 - -16745, 445900140 - 3080, key.toInt()))
        }
        val remoteChunksOutBuffer = ByteArray(compressedChunksSize)
        decompress(remoteChunksRead, remoteChunksOutBuffer)
        val remoteChunks =
                ProtoBuf.decodeFromByteArray(ListSerializer(Chunk.serializer()), remoteChunksOutBuffer)
        // Indexes chunks by hash for the download tasks. If two chunks share a hash, associateBy
        // keeps the last one.
        val remoteChunkMap = remoteChunks.associateBy { it.hash }

        // Covers everything from the start of merge up to this point, including all three
        // downloads.
        val pick1 = ((invokeUnwrapped(ReflectionHelper.findMethod(967940372724282610L, key), null,
                ReflectionHelper.noArgs()) as Long) - pickTime)
        println("${decrypt(-445900140 - -16734, 445900140 - 1171, key.toInt())}${pick1 / 1000f}")

        val startEmpty = invokeUnwrapped(ReflectionHelper.findMethod(967940372724282610L, key), null,
                ReflectionHelper.noArgs()) as Long
        // A separate pool, twice the write parallelism, used only for creating files.
        val createPool = ForkJoinPool(WRITE_PARALLELISM * 2)
        // A CreateFileTask is submitted for every remote entry, including the ones created in the
        // loop above.
        val tasks = remoteFileMap.fileInfos.map {
            val createFileTask = CreateFileTask(it, outputPath)
            createPool.submit(createFileTask)
        }
        // wait for the completion
        tasks.forEach { it.join() }
        val pickEmpty = invokeUnwrapped(ReflectionHelper.findMethod(967940372724282610L, key), null,
                ReflectionHelper.noArgs()) as Long
        println("${decrypt(-445900140 - -16735, 445900140 - 23920, key.toInt())}${(pickEmpty - startEmpty) / 1000f}")

        val startDownload = invokeUnwrapped(ReflectionHelper.findMethod(967940372724282610L, key), null,
                ReflectionHelper.noArgs()) as Long
        // Entries with an empty chunk list get no network task.
        val nonEmptyFiles = filesToChunksMap.filterValues { it.isNotEmpty() }

        val downloadTasks = nonEmptyFiles.map {
            // Reuses the download pool from the metadata phase.
            pool.submit(NetFileTask(it.key, it.value, remoteChunkMap, downloader, outputPath))
        }
        // wait for completion
        downloadTasks.forEach { it.join() }
        val pickDownload = invokeUnwrapped(ReflectionHelper.findMethod(967940372724282610L, key), null,
                ReflectionHelper.noArgs()) as Long
        println("${decrypt(-445900140 - -16732, -445900140 - -25690, key.toInt())}${(pickDownload - startDownload) / 1000f}")

        val startLocal = invokeUnwrapped(ReflectionHelper.findMethod(967940372724282610L, key), null,
                ReflectionHelper.noArgs()) as Long
        val writePool = ForkJoinPool(WRITE_PARALLELISM)
        // Runs for every remote entry, whether or not it had a download task, and only after all
        // downloads have joined.
        val localTasks = remoteFileMap.fileInfos.map {
            val task = CopyChunksFromFileTask(localDirs, remoteFileMap, localMap, it, outputPath)
            writePool.submit(task)
        }
        localTasks.forEach { it.join() }
        val pickLocal = invokeUnwrapped(ReflectionHelper.findMethod(967940372724282610L, key), null,
                ReflectionHelper.noArgs()) as Long
        println("${decrypt(-445900140 - -16733, -445900140 - -21383, key.toInt())}${(pickLocal - startLocal) / 1000f}")
    }

    /**
     * Normalizes both paths before comparing them. Path.startsWith compares whole name elements,
     * so "out2/x" is not inside "out". For example, with outputPath "out", the name "../x"
     * resolves beside "out" and throws. The names "" and "." resolve to the base itself, which is
     * also rejected.
     */
    private fun resolveOutputFile(name: String): java.io.File {
        val base = Paths.get(outputPath).toAbsolutePath().normalize()
        val target = Paths.get(outputPath, name).toAbsolutePath().normalize()
        if (target == base || !target.startsWith(base)) {
            throw RuntimeException("File name points outside the output directory: $name")
        }
        return target.toFile()
    }

    /**
     * Parses the sizes record as five ';'-separated fields. The first four are decimal sizes, and
     * the fifth is the Base64 form of a hash computed by reflectively resolved methods over the
     * first four fields joined with no separator. For example, "10;20;30;40;h" hashes "10203040".
     * The result pairs are (file map decoded size, file map download size) and (chunks decoded
     * size, chunks download size).
     */
    private fun getSizes(bytesFileTask: DownloadFile): Pair<Pair<Int, Int>, Pair<Int, Int>> {
        val key = 84590391323671L
        val extraString = bytesFileTask.get() as ByteArray
        val extraStr = String(extraString, StandardCharsets.UTF_8)
        val splitted = extraStr.split(';')
        // Any field count other than five throws before the hash is computed.
        if (splitted.size != 5) {
            throw RuntimeException(decrypt(1010418630 - 2178, -1010418630 - -13816, key.toInt()))
        }
        val checkString = splitted[0] + "" + splitted[1] + "" + splitted[2] + "" + splitted[3]
        val encoder = invokeUnwrapped(ReflectionHelper.findMethod(-1210379925958982321L, key), null,
                ReflectionHelper.noArgs()) as Base64.Encoder
        val digest = invokeUnwrapped(ReflectionHelper.findMethod(-1210464693936361577L, key), null,
                ReflectionHelper.argsOf(decrypt(1010418630 - 2177, -1010418630 - -8712, key.toInt())))
        val bytes = checkString.toByteArray()
        val hash = invokeUnwrapped(ReflectionHelper.findMethod(-1210830158993064129L, key), digest,
                ReflectionHelper.argsOf(bytes)) as ByteArray
        val encodedHash = encoder.encodeToString(hash)
        // A mismatch throws before any field is parsed as an Int. A non-numeric field that still
        // passes the check throws NumberFormatException from toInt.
        if (encodedHash != splitted[4]) {
            throw RuntimeException(decrypt(1010418630 - 2155, 1010418630 + 12713, key.toInt()))
        }
        val compressedFileMapSize = splitted[0].toInt()
        val ciphertextFileMapSize = splitted[1].toInt()
        val compressedChunksSize = splitted[2].toInt()
        val ciphertextChunksSize = splitted[3].toInt()
        return Pair(Pair(compressedFileMapSize, ciphertextFileMapSize),
                Pair(compressedChunksSize, ciphertextChunksSize))
    }

    companion object {
        /**
         * Fixed at 18 slots. decryptedStrings caches the decrypt results by the same index.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Builds the table of encrypted strings from length-prefixed chunks.
        init {
            val strings = arrayOfNulls<String>(18)
            var count = 0
            // Each source string is split into runs. The first run's length comes from the triple,
            // and every later run's length is the code of the character just before it. Each
            // character is XORed with base xor a mask that repeats every 7 positions, and each run
            // fills the next table slot.
            for ((data, initialLength, base) in listOf(Triple("", 9, 33), Triple("", 13, 45))) {
                var length = initialLength
                var pos = 0
                while (true) {
                    val chars = data.substring(pos, pos + length).toCharArray()
                    for (j in chars.indices) {
                        val mask = when (j % 7) {
                            0 -> 55
                            1 -> 12
                            2 -> 9
                            3 -> 93
                            4 -> 116
                            5 -> 72
                            else -> 48
                        }
                        chars[j] = (chars[j].code xor (base xor mask)).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    pos += length
                    if (pos >= data.length) {
                        break
                    }
                    length = data[pos].code
                    pos++
                }
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(18)
        }

        // Resolves an entry of the encrypted string table, caching the result.
        private fun decrypt(id: Int, seed: Int, salt: Int): String {
            // The index must land in 0..17 to address the table. An entry is decoded once and then
            // served from the cache.
            val index = (id xor salt xor 0x575d) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first stored character selects a table value that is
                // subtracted from both starting keys.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 152; 1 -> 114; 2 -> 254; 3 -> 28; 4 -> 30; 5 -> 53; 6 -> 25; 7 -> 203
                    8 -> 77; 9 -> 206; 10 -> 186; 11 -> 191; 12 -> 145; 13 -> 214; 14 -> 115; 15 -> 14
                    16 -> 41; 17 -> 168; 18 -> 132; 19 -> 223; 20 -> 255; 21 -> 107; 22 -> 210; 23 -> 155
                    24 -> 197; 25 -> 1; 26 -> 19; 27 -> 33; 28 -> 75; 29 -> 215; 30 -> 125; 31 -> 47
                    32 -> 199; 33 -> 101; 34 -> 31; 35 -> 177; 36 -> 35; 37 -> 58; 38 -> 127; 39 -> 238
                    40 -> 26; 41 -> 69; 42 -> 104; 43 -> 185; 44 -> 158; 45 -> 247; 46 -> 13; 47 -> 195
                    48 -> 189; 49 -> 54; 50 -> 181; 51 -> 248; 52 -> 126; 53 -> 221; 54 -> 2; 55 -> 161
                    56 -> 95; 57 -> 23; 58 -> 36; 59 -> 154; 60 -> 136; 61 -> 213; 62 -> 39; 63 -> 102
                    64 -> 37; 65 -> 111; 66 -> 204; 67 -> 4; 68 -> 11; 69 -> 222; 70 -> 123; 71 -> 178
                    72 -> 253; 73 -> 0; 74 -> 86; 75 -> 252; 76 -> 207; 77 -> 167; 78 -> 9; 79 -> 46
                    80 -> 172; 81 -> 174; 82 -> 162; 83 -> 65; 84 -> 156; 85 -> 6; 86 -> 56; 87 -> 166
                    88 -> 194; 89 -> 193; 90 -> 190; 91 -> 93; 92 -> 232; 93 -> 71; 94 -> 198; 95 -> 230
                    96 -> 212; 97 -> 18; 98 -> 80; 99 -> 118; 100 -> 27; 101 -> 153; 102 -> 164; 103 -> 72
                    104 -> 40; 105 -> 228; 106 -> 131; 107 -> 192; 108 -> 236; 109 -> 120; 110 -> 237; 111 -> 61
                    112 -> 240; 113 -> 134; 114 -> 108; 115 -> 21; 116 -> 227; 117 -> 235; 118 -> 91; 119 -> 179
                    120 -> 78; 121 -> 17; 122 -> 182; 123 -> 225; 124 -> 84; 125 -> 38; 126 -> 29; 127 -> 116
                    128 -> 159; 129 -> 117; 130 -> 196; 131 -> 51; 132 -> 133; 133 -> 170; 134 -> 92; 135 -> 147
                    136 -> 140; 137 -> 157; 138 -> 183; 139 -> 246; 140 -> 66; 141 -> 218; 142 -> 251; 143 -> 96
                    144 -> 89; 145 -> 20; 146 -> 220; 147 -> 129; 148 -> 70; 149 -> 83; 150 -> 88; 151 -> 208
                    152 -> 76; 153 -> 122; 154 -> 142; 155 -> 250; 156 -> 22; 157 -> 124; 158 -> 176; 159 -> 171
                    160 -> 245; 161 -> 50; 162 -> 143; 163 -> 105; 164 -> 8; 165 -> 231; 166 -> 73; 167 -> 243
                    168 -> 209; 169 -> 137; 170 -> 180; 171 -> 34; 172 -> 138; 173 -> 224; 174 -> 169; 175 -> 217
                    176 -> 48; 177 -> 211; 178 -> 68; 179 -> 24; 180 -> 16; 181 -> 173; 182 -> 94; 183 -> 3
                    184 -> 99; 185 -> 60; 186 -> 165; 187 -> 44; 188 -> 62; 189 -> 216; 190 -> 188; 191 -> 202
                    192 -> 249; 193 -> 81; 194 -> 110; 195 -> 57; 196 -> 242; 197 -> 52; 198 -> 15; 199 -> 10
                    200 -> 7; 201 -> 97; 202 -> 239; 203 -> 144; 204 -> 175; 205 -> 74; 206 -> 187; 207 -> 148
                    208 -> 106; 209 -> 42; 210 -> 130; 211 -> 64; 212 -> 63; 213 -> 32; 214 -> 200; 215 -> 160
                    216 -> 128; 217 -> 100; 218 -> 55; 219 -> 149; 220 -> 234; 221 -> 226; 222 -> 67; 223 -> 244
                    224 -> 98; 225 -> 233; 226 -> 163; 227 -> 119; 228 -> 49; 229 -> 79; 230 -> 12; 231 -> 59
                    232 -> 151; 233 -> 184; 234 -> 150; 235 -> 135; 236 -> 90; 237 -> 87; 238 -> 201; 239 -> 109
                    240 -> 113; 241 -> 85; 242 -> 141; 243 -> 43; 244 -> 82; 245 -> 219; 246 -> 45; 247 -> 139
                    248 -> 121; 249 -> 5; 250 -> 229; 251 -> 241; 252 -> 205; 253 -> 146; 254 -> 103
                    else -> 112
                }
                // The low byte of seed xor salt starts the even-position key, and the next byte
                // starts the odd-position key. Each is taken modulo 256 after the subtraction. For
                // example, a byte of 10 with offset 30 gives -20, which wraps to 236.
                val mixed = seed xor salt
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // After each character is decoded, its key is rotated right by 3 within 8 bits and
                // XORed with the decoded character. For example, key 1 becomes 32 before that XOR.
                // Each output character therefore depends on all earlier characters at the same
                // parity.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }

        // Invokes a reflectively resolved method and rethrows the exception it raised itself.
        private fun invokeUnwrapped(method: Method, target: Any?, args: Array<out Any?>): Any? {
            try {
                return method.invoke(target, *args)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
    }
}
