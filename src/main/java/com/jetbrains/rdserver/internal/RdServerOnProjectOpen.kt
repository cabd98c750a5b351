/*
 * On the first project open in the process, this sets up the host environment and reads three
 * values through a lookup method that is resolved and invoked by reflection. Those values drive
 * either a session registration or a direct connection on a port, and optionally the writing of
 * the server URL into a link file. Strings come from a two-stage table. unpackStrings removes a
 * first XOR layer when the class loads. decryptString removes a second, running-key layer on
 * demand and caches the result by slot. An atomic flag lets execute run its body once per process,
 * and any failure is logged instead of propagated.
 */
package com.jetbrains.rdserver.internal

import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.RdCoroutineHost
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.intellij.util.ui.EdtInvocationManager
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.platform.codeWithMe.users.CodeWithMeSystemSettings
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import com.jetbrains.rdserver.session.ProjectSessionRegistry
import com.jetbrains.rdserver.ui.RdServerEdtInvocationManager
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import com.jetbrains.rdserver.connection.PortBinding
import com.jetbrains.rdserver.connection.RdConnector
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.writeText

/**
 * Startup activity; all shared state lives in the companion object, so it is per class, not per
 * project.
 */
class RdServerOnProjectOpen : ProjectActivity {
    companion object {
        // Key offsets for decryptString, selected by the first character of an encrypted entry
        private val STRING_KEY_OFFSETS: IntArray = intArrayOf(
            252, 255, 33, 251, 162, 171, 80, 113, 226, 69,
            55, 17, 125, 209, 214, 232, 246, 105, 65, 159,
            147, 201, 244, 32, 40, 221, 31, 239, 135, 153,
            91, 72, 116, 119, 112, 76, 189, 46, 103, 137,
            212, 93, 26, 15, 139, 19, 120, 143, 129, 56,
            249, 160, 95, 57, 213, 68, 151, 6, 101, 35,
            111, 200, 222, 150, 220, 166, 233, 177, 11, 97,
            243, 164, 228, 71, 157, 144, 186, 245, 136, 49,
            66, 235, 126, 121, 88, 38, 163, 50, 192, 115,
            18, 182, 230, 100, 204, 58, 39, 185, 102, 27,
            34, 117, 218, 215, 61, 242, 0, 106, 30, 187,
            44, 216, 236, 114, 82, 52, 253, 53, 208, 89,
            168, 62, 169, 118, 142, 194, 83, 190, 59, 207,
            86, 67, 234, 250, 174, 73, 219, 84, 12, 96,
            124, 14, 77, 99, 81, 36, 24, 229, 1, 54,
            149, 134, 78, 48, 20, 3, 175, 60, 85, 74,
            4, 152, 165, 133, 140, 51, 202, 25, 108, 172,
            131, 198, 238, 90, 180, 8, 176, 29, 170, 7,
            107, 63, 122, 28, 41, 109, 132, 87, 128, 191,
            37, 237, 13, 94, 193, 181, 10, 110, 43, 211,
            223, 92, 155, 123, 210, 203, 21, 79, 154, 45,
            217, 104, 231, 141, 148, 254, 158, 188, 145, 98,
            196, 197, 173, 138, 22, 64, 9, 178, 227, 42,
            16, 2, 199, 241, 205, 156, 206, 240, 47, 247,
            70, 5, 23, 224, 130, 179, 146, 248, 195, 161,
            184, 167, 183, 225, 127, 75,
        )
        /**
         * These two arrays are declared before the property fields below because Kotlin runs
         * initializers in order, and decryptString needs both arrays already filled.
         */
        private val encryptedStrings: Array<String?> = unpackStrings()
        /**
         * Cache of decrypted results, sized to match the 30-slot table; a null slot means it has
         * not been decrypted yet.
         */
        private val decryptedStrings: Array<String?> = arrayOfNulls(30)

        @JvmField
        val listenOnProjectOpenPortProperty: String =
            decryptString(-47592460, 47602396, 114022839365202L.toInt())
        @JvmField
        val listenOnInterfaceProperty: String =
            decryptString(-47592461, 47600137, 114022839365202L.toInt())
        private val createSessionJoinLinkFileOnProjectOpenProperty: String =
            decryptString(-47592462, -47596901, 114022839365202L.toInt())
        private val logger: Logger = Logger.getInstance(RdServerOnProjectOpen::class.java)
        /**
         * Lives in the companion, so the guard in execute is shared by every project opened in the
         * process.
         */
        private val initiatedListening: AtomicBoolean = AtomicBoolean(false)

        // Splits the two length-prefixed blobs into entries and removes their first XOR layer
        private fun unpackStrings(): Array<String?> {
            val table = arrayOfNulls<String>(30)
            var count = 0
            var blob = ""
            // The first blob starts with an entry of length 43 under key 2; the second uses 28 and
            // 106.
            var entryLength = 43
            var key = 2
            // Starting at -1 lets the increment at the top of the loop land on 0 for the first
            // entry, and later step past each length character.
            var position = -1
            while (true) {
                position++
                val chars = blob.substring(position, position + entryLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles through seven constants by index mod 7 and is combined with
                    // the blob key, so equal characters at different positions encode differently.
                    val mask = when (index % 7) {
                        0 -> 39
                        1 -> 36
                        2 -> 14
                        3 -> 1
                        4 -> 76
                        5 -> 9
                        else -> 69
                    }
                    // XOR is its own inverse, so applying the same key and mask undoes this layer.
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // The table has 30 slots, so the two blobs together must hold at most 30 entries
                // or this index overflows.
                table[count++] = String(chars).intern()
                position += entryLength
                // When characters remain, the one at position is the next entry's length, and the
                // loop's increment skips over it.
                if (position < blob.length) {
                    entryLength = blob[position].code
                    continue
                }
                // Key 106 marks the second blob as done; after the first blob, the state is reset
                // for the second.
                if (key == 106) {
                    break
                }
                blob = ""
                entryLength = 28
                key = 106
                position = -1
            }
            return table
        }

        private fun decryptString(slotKey: Int, streamKey: Int, seed: Int): String {
            // Only the low 16 bits of the combined keys select the slot, and the result must fall
            // below 30 to index the tables.
            val slot = (slotKey xor seed xor 0xffffe5bd.toInt()) and 0xffff
            // A cached slot returns immediately, so each entry is decrypted at most once.
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The first character's low byte picks an offset from the 256-entry table, so the same
            // stream key yields different keys per entry.
            val offset = STRING_KEY_OFFSETS[chars[0].code and 0xff]
            val mixed = streamKey xor seed
            // Even positions take their starting key from the low byte of mixed, odd positions
            // from the second byte, each reduced by offset modulo 256; for example, byte 10 with
            // offset 200 gives -190, wrapped to 66.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (index in chars.indices) {
                if (index % 2 == 0) {
                    chars[index] = (chars[index].code xor evenKey).toChar()
                    // The key is rotated right by three bits within a byte, then XORed with the
                    // just-decrypted character, so each even character depends on the previous
                    // even plaintext; for example, key 1 rotates to 32 before the XOR.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                } else {
                    chars[index] = (chars[index].code xor oddKey).toChar()
                    // Same chaining as the even branch, kept separate so the odd characters form
                    // an independent stream.
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decryptedStrings[slot] = result
            return result
        }
    }

    override suspend fun execute(project: Project) {
        // The full value seeds the reflective method resolution; its low 32 bits seed string
        // decryption.
        val methodSeed = 8449638343052L
        val stringSeed = methodSeed.toInt()
        try {
            // getAndSet returns the previous value, so only the first caller sees false and
            // continues.
            if (initiatedListening.getAndSet(true)) return

            // The logger factory, coroutine host, EDT invocation manager and headless balloon flag
            // are installed before any listening or connection work below.
            Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)
            RdCoroutineHost.init()
            EdtInvocationManager.setEdtInvocationManager(RdServerEdtInvocationManager())
            InplaceRefactoring.setShowBalloonInHeadlessMode(true)

            // toIntOrNull turns a missing or non-numeric value into null, which skips the
            // listening branch instead of failing.
            val listeningPort = invokeResolvedLookup(
                decryptString(-1437706830 - -28287, -1437706830 - -19488, stringSeed),
                methodSeed,
            )?.toIntOrNull()
            val listeningInterface = invokeResolvedLookup(
                decryptString(-1437706830 - -28286, -1437706830 - -33923, stringSeed),
                methodSeed,
            )
            // A relative path is resolved against the working directory, so later logs and writes
            // use a fixed location.
            val createSessionJoinLink = invokeResolvedLookup(
                decryptString(-1437706830 - -28289, -1437706830 - -11338, stringSeed),
                methodSeed,
            )?.let { Path.of(it).toAbsolutePath() }

            // error throws IllegalStateException, which the catch below logs; setting both values
            // therefore stops all further work.
            if (listeningPort != null && createSessionJoinLink != null) {
                error(decryptString(-1437706830 - -28288, -1437706830 - -23830, stringSeed))
            }

            if (listeningPort != null) {
                logger.info(
                    decryptString(-1437706830 - -28291, 1437706830 - 35544, stringSeed) + listeningPort +
                            decryptString(-1437706830 - -28290, -1437706830 - -13065, stringSeed) + listeningInterface,
                )

                // Outside unattended mode, the port is registered with the project's session
                // registry, falling back to a decrypted default interface when none was given.
                if (!UnattendedHostManager.getInstance().isUnattendedMode) {
                    ProjectSessionRegistry
                        .getInstance(project)
                        .register(
                            listeningInterface ?: decryptString(-1437706830 - -28295, 1437706830 - 14980, stringSeed),
                            listeningPort,
                        )
                } else {
                    logger.info(
                        decryptString(-1437706830 - -28293, 1437706830 - 18280, stringSeed) + listeningPort +
                                decryptString(-1437706830 - -28292, 1437706830 - 33319, stringSeed) + listeningInterface,
                    )
                    // A null interface passes a null address to the connector; getByName may
                    // resolve a host name and throws for an unknown host.
                    val inetAddress = listeningInterface?.let { InetAddress.getByName(it) }
                    val connector = RdConnector.instance.create()
                    // The connection is tied to the project's lifetime, so it ends when the
                    // project closes.
                    connector.connect(
                        project.lifetime,
                        service<UnattendedHostManager>().connectionManager,
                        inetAddress,
                        PortBinding(listeningPort),
                        true,
                        true,
                    )
                }
            }

            // Without a link path there is nothing more to do after the listening setup.
            if (createSessionJoinLink == null) return

            var sessionJoinLinkFile = createSessionJoinLink
            logger.info(decryptString(-1437706830 - -28294, 1437706830 - 23262, stringSeed) + createSessionJoinLink)

            // An existing link file is moved to a temporary file and removed
            if (Files.exists(sessionJoinLinkFile)) {
                logger.info(
                    createSessionJoinLink.toString() +
                            decryptString(-1437706830 - -28297, -1437706830 - -17883, stringSeed),
                )
                // The temporary file is created in the link's own directory, so the move stays
                // within one file system.
                val temp = Files.createTempFile(
                    createSessionJoinLink.parent,
                    "",
                    decryptString(-1437706830 - -28296, 1437706830 - 37209, stringSeed),
                )
                sessionJoinLinkFile = temp.toAbsolutePath()
                Files.move(createSessionJoinLink, sessionJoinLinkFile)
                logger.info(
                    decryptString(-1437706830 - -28301, -1437706830 - -20616, stringSeed) + createSessionJoinLink +
                            decryptString(-1437706830 - -28300, 1437706830 - 30003, stringSeed) + sessionJoinLinkFile,
                )
                // Removing the moved copy leaves the original path free for the write below.
                Files.delete(sessionJoinLinkFile)
                logger.info(decryptString(-1437706830 - -28271, 1437706830 - 33755, stringSeed) + sessionJoinLinkFile)
            }

            // Replace the default lobby url while it is still in use
            val lobbyUrl = CodeWithMeSystemSettings.lobbyUrl
            // The URL is replaced only when it is editable and still equals the default; a
            // user-set value is kept.
            if (lobbyUrl.isEditable && lobbyUrl.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
                logger.error(decryptString(-1437706830 - -28270, 1437706830 - 32765, stringSeed))
                CodeWithMeSystemSettings.setLobbyUrlToPropertiesComponent(
                    URI(decryptString(-1437706830 - -28273, -1437706830 - -40154, stringSeed)),
                )
            }
            logger.info(decryptString(-1437706830 - -28272, -1437706830 - -37094, stringSeed) + lobbyUrl.serverURL)

            // Blocks for up to one minute waiting for the server URL; a timeout or failed future
            // is caught and logged below.
            val serverUrl = ProjectSessionRegistry.getInstance(project)
                .getServerUrlFuture()
                .toCompletableFuture()
                .get(1, TimeUnit.MINUTES)
            logger.info(
                decryptString(-1437706830 - -28275, 1437706830 - 24534, stringSeed) + serverUrl +
                        decryptString(-1437706830 - -28274, -1437706830 - -34085, stringSeed) + createSessionJoinLink,
            )
            // Creates the file or overwrites an existing one with the URL text.
            createSessionJoinLink.writeText(serverUrl.toString())
            logger.info(
                decryptString(-1437706830 - -28276, 1437706830 - 29869, stringSeed) + serverUrl +
                        decryptString(-1437706830 - -28279, -1437706830 - -11482, stringSeed) + createSessionJoinLink,
            )
        }
        catch (t: Throwable) {
            // Catching Throwable also covers the IllegalStateException raised above and exceptions
            // rethrown by the reflective lookup.
            Logger.getInstance(javaClass).error(
                decryptString(-1437706830 - -28278, -1437706830 - -19202, stringSeed) + t.message,
                t,
            )
        }
    }

    // Invokes the static lookup method resolved at runtime, rethrowing the exception it raised
    private fun invokeResolvedLookup(argument: String, seed: Long): String? {
        // The argument is packed into the array form that Method.invoke expects.
        val arguments = ReflectiveCalls.packArguments(argument)
        // The method is found from a constant identifier plus the caller's seed, so a different
        // seed resolves a different method.
        val method = ReflectiveCalls.resolveMethod(2359765105911769407L, seed)
        return try {
            // A null receiver means a static call; a non-String result would fail the cast with
            // ClassCastException.
            method.invoke(null, *arguments) as String?
        } catch (e: InvocationTargetException) {
            // Unwrapping lets callers see the lookup's own exception rather than the reflection
            // wrapper.
            throw e.targetException
        }
    }
}
