/*
 * Builds a temporary zip of diagnostic logs on the backend and can first gather log archives from
 * every other connected remote client. collectLogsBackend drives this flow. collectClientLogs
 * fetches each client concurrently through getLogsFromClient, and archiveUserLogs copies each
 * received archive into the zip under a unique folder before deleting the received directory.
 * getLogsFromBackend serves a request from a client session: it asks for consent unless that
 * session is the owner, builds the zip and starts sending it through the session's transmission
 * service. Text literals come from tables that decodeString expands on first use and then caches
 * by slot.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.CommonBundle
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.IdeBundle
import com.intellij.idea.AppMode
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.coroutines.mapConcurrent
import com.intellij.platform.util.progress.indeterminateStep
import com.intellij.platform.util.progress.reportProgress
import com.intellij.remoteDev.util.addAllFromZip
import com.intellij.util.application
import com.intellij.util.io.Compressor
import com.intellij.util.text.UniqueNameGenerator
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmissionService
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import com.jetbrains.rd.platform.codeWithMe.diagnostics.deleteTempDirectory
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rdserver.SplitBackendBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

// Encoded string table: unpacked when the file is loaded, each entry decoded on first use and cached.
private val encryptedStrings: Array<String?> = unpackStrings(
    24, "", 34, 113, "", 32, 121, intArrayOf(59, 11, 21, 99, 43, 53, 22)
)
/**
 * Cache parallel to encryptedStrings with the same size; a slot stays null until decodeString
 * first fills it.
 */
private val decryptedStrings: Array<String?> = arrayOfNulls(24)

internal val logger: Logger = Logger.getInstance(BackendDiagnosticsHost::class.java)

/**
 * Returns a zip created with delete-on-exit. Only client results are written into it, so with
 * collectClientLogs false it gets no entries. The client phase can be cancelled but archiving
 * cannot, and a null project means neither phase shows progress UI.
 */
suspend fun collectLogsBackend(project: Project?, collectClientLogs: Boolean): File {
    // Long.toInt keeps the low 32 bits; every lookup in this function passes this value to
    // decodeString, which mixes it into the slot and the key.
    val stringKey = 28055252463293L.toInt()
    val userLogs = if (collectClientLogs) {
        withProgress(project, IdeBundle.message(decryptString(-526114980 - -(-19691).toChar().code, -526114980 - -30166, stringKey)), true) {
            collectClientLogs()
        }
    } else {
        listOf()
    }

    // Picks a different file-name prefix depending on whether the process runs as a remote
    // development host.
    val name = if (AppMode.isRemoteDevHost()) {
        decryptString(-526114980 - -(-19689).toChar().code, -526114980 - -29454, stringKey)
    } else {
        decryptString(-526114980 - -(-19690).toChar().code, -526114980 - -(-22315).toChar().code, stringKey)
    }
    // A timestamp of the current time in the decoded pattern is added to the prefix, so archives
    // from separate runs get different names.
    val date = SimpleDateFormat(decryptString(-526114980 - -(-19687).toChar().code, -526114980 - -(-24236).toChar().code, stringKey)).format(Date())
    val zippedLogsFile = FileUtil.createTempFile(
        name + decryptString(-526114980 - -(-19688).toChar().code, 526114980 - 30699, stringKey) + date,
        decryptString(-526114980 - -(-19685).toChar().code, -526114980 - -(-19849).toChar().code, stringKey),
        true
    )

    withProgress(project, IdeBundle.message(decryptString(-526114980 - -(-19683).toChar().code, -526114980 - -29539, stringKey)), false) {
        // Zip writing runs on the IO dispatcher, and use closes the archive even if a copy throws,
        // so the file is finished before it is returned.
        withContext(Dispatchers.IO) {
            // One generator serves all clients, so two sessions whose sanitized names are equal
            // still get distinct folders.
            val uniqueNameGenerator = UniqueNameGenerator()
            Compressor.Zip(zippedLogsFile).use { zip ->
                archiveUserLogs(userLogs, uniqueNameGenerator, zip)
            }
        }
    }
    return zippedLogsFile
}

/**
 * With a project, the action runs under a background progress indicator with the given title;
 * without one, coroutineScope runs it with the same receiver, and title and cancellable are
 * ignored.
 */
private suspend fun <T> withProgress(
    project: Project?,
    title: String,
    cancellable: Boolean,
    action: suspend CoroutineScope.() -> T,
): T {
    return if (project != null) {
        withBackgroundProgress(project, title, cancellable, action)
    } else {
        coroutineScope(action)
    }
}

/**
 * Each triple holds the received archive directory or null, the session name, and an error message
 * or null. A folder name is generated before the checks, so failed entries also reserve a name.
 */
internal fun archiveUserLogs(
    userLogs: List<Triple<File?, String, String?>>,
    prefixGenerator: UniqueNameGenerator,
    compressor: Compressor.Zip
) {
    val stringKey = 69287151760840L.toInt()
    userLogs.forEach { (userLogsDir, userName, exception) ->
        val userLogsDirName = prefixGenerator.generateUniqueName(FileUtil.sanitizeFileName(userName))
        if (userLogsDir != null) {
            val logsDirToUpload = userLogsDir.toPath()
            // The copy comes before deletion, so if addAllFromZip throws, the directory is kept
            // and the remaining entries are not processed.
            compressor.addAllFromZip(logsDirToUpload, userLogsDirName)
            deleteTempDirectory(userLogsDir.toPath())
        }
        if (exception != null) {
            // The log line joins a decoded prefix, the session name, a decoded separator and the
            // error text.
            logger.error(
                decryptString(-739365870 - -(-25352).toChar().code, -739365870 - -(-17792).toChar().code, stringKey) + userName +
                decryptString(-739365870 - -(-25351).toChar().code, 739365870 - (-27277).toChar().code, stringKey) + exception
            )
            return@forEach
        }
    }
}

/**
 * Reads the entries stored at the project fingerprint file path and keeps only their fingerprint
 * strings.
 */
fun getFingerprints(): FingerprintsData {
    val fingerprintJsonManager = FingerprintJsonManager()
    val fingerprints = fingerprintJsonManager.getFingerprints(fingerprintJsonManager.getProjectFingerprintFilePath(), true)
    return FingerprintsData(fingerprints.map { it.fingerprint })
}

/**
 * Returns null when consent is refused or when any Throwable escapes collection or setup.
 * Otherwise it returns as soon as sending starts, without waiting for the transfer.
 */
suspend fun getLogsFromBackend(projectId: RdProjectId?, session: ClientAppSession): LogFileData? {
    val stringKey = 5395082348398L.toInt()
    logger.info(decryptString(-603446280 - -6074, 603446280 - 8954, stringKey))
    val clientName = session.name
    // The session name is the client description shown in the consent dialog.
    val approved = askForLogCollection(projectId, session, clientName)
    if (!approved) {
        return null
    }

    try {
        val project = projectId?.toProject()
        val file = collectLogsBackend(project = project, collectClientLogs = true)

        // The transmission host for the requesting session is looked up on the EDT.
        val transmissionHost: FileTransmissionService = withContext(Dispatchers.EDT) {
            BackendDiagnosticsHost.getInstance(session)
        }

        val fileShortName = decryptString(-603446280 - -6075, 603446280 - 3338, stringKey)
        // Each request gets a fresh random UUID, so concurrent transfers under the same short name
        // stay distinguishable, and the returned LogFileData carries that same name and UUID.
        val fileTransmissionRequest = FileTransmissionRequest(fileShortName, UUID.randomUUID())
        val future = transmissionHost.sendFileAsync(file, fileTransmissionRequest)
        // handleAsync runs whether sending completes normally or exceptionally, so the temporary
        // zip is removed in both cases.
        future.handleAsync { _, _ ->
            deleteTempDirectory(file.toPath())
        }

        return LogFileData(fileTransmissionRequest.name, fileTransmissionRequest.uuid)
    }
    catch (ex: Throwable) {
        logger.warn(decryptString(-603446280 - -6073, -603446280 - -4258, stringKey), ex)
        return null
    }
}

/**
 * An owner session is approved without a dialog; any other session needs the local user to press
 * OK.
 */
private suspend fun askForLogCollection(
    projectId: RdProjectId?,
    session: ClientAppSession,
    clientDescription: String,
): Boolean {
    if (session.isOwner) {
        return true
    }

    // The dialog runs on the EDT in the local client's context under write-intent read access, so
    // it is shown to the local user rather than the requesting client.
    return withContext(Dispatchers.EDT + ClientId.localId.asContextElement()) {
        writeIntentReadAction {
            val stringKey = 57676254601885L.toInt()
            val project = projectId?.toProject()
            // Only the OK result counts as approval; Cancel or closing the dialog yields false.
            // The message includes the client description and the backend's log directory.
            Messages.showOkCancelDialog(
                project,
                SplitBackendBundle.message(
                    DialogStrings.decrypt(861260970 - (-27540).toChar().code, -861260970 - -(-23989).toChar().code, stringKey),
                    clientDescription,
                    PathManager.getLogPath()
                ),
                PlatformSplitBundle.message(DialogStrings.decrypt(861260970 - (-27538).toChar().code, -861260970 - -24497, stringKey)),
                SplitBackendBundle.message(DialogStrings.decrypt(861260970 - (-27537).toChar().code, -861260970 - -(-16958).toChar().code, stringKey)),
                CommonBundle.getCancelButtonText(),
                Messages.getWarningIcon()
            ) == Messages.OK
        }
    }
}

private suspend fun collectClientLogs(): List<Triple<File?, String, String?>> {
    val currentSession = ClientSessionsUtil.getCurrentSession(application)
    // Only a remote current session excludes its own client; for a local session the filter
    // compares against null.
    val currentClientId = if (currentSession.isRemote) currentSession.clientId else null
    val currentSessionProjectSessions = currentSession.projectSessions
    val allFrontendSessions = mutableListOf<ClientProjectSession>()
    // Remote sessions are gathered from every project the current session has open. A client
    // present in several projects appears once per project, which distinct below collapses to one
    // app session.
    currentSessionProjectSessions.forEach {
        allFrontendSessions += ClientSessionsManager.getProjectSessions(it.project, ClientKind.REMOTE)
    }

    val allFrontendSessionsExceptSelf = allFrontendSessions.filter { it.clientId != currentClientId }
    val sessions = allFrontendSessionsExceptSelf.map { it.appSession }.distinct()

    // All sessions are fetched concurrently, and each finished item advances a progress bar sized
    // to the session count.
    val result = reportProgress(sessions.size) { reporter ->
        sessions.mapConcurrent { session ->
            reporter.itemStep {
                try {
                    // A failure is turned into a triple with a null directory and a message, so
                    // one failing client does not stop the others.
                    Triple<File?, String, String?>(getLogsFromClient(session), session.name, null)
                }
                catch (e: Throwable) {
                    val message = e.message
                    // If the exception has no message or an empty one, its toString is used
                    // instead, so the logged entry is never blank.
                    val exception = if (message.isNullOrEmpty()) e.toString() else message
                    Triple<File?, String, String?>(null, session.name, exception)
                }
            }
        }
    }
    return result.toList()
}

/**
 * A null reply from getLog throws LogTransmissionException, which collectClientLogs records as
 * that client's error. Otherwise it waits, under an indeterminate progress step, for the response
 * directory of the transfer.
 */
internal suspend fun getLogsFromClient(session: ClientAppSession): File {
    val stringKey = 1230863820542L.toInt()
    val host = BackendDiagnosticsHost.getInstance(session)
    val clientName = session.name
    val fileTransmissionRequest = host.getLog()
        ?: throw LogTransmissionException(decryptString(1791857970 - (-17653).toChar().code, -1791857970 - -(-17275).toChar().code, stringKey))

    return indeterminateStep(IdeBundle.message(decryptString(1791857970 - (-17650).toChar().code, -1791857970 - -(-22175).toChar().code, stringKey))) {
        fileTransmissionRequest.responseDir()
    }
}

/**
 * Binds decodeString to the main table, its cache, its slot mask and stringShifts.
 */
private fun decryptString(selector: Int, seed: Int, methodKey: Int): String =
    decodeString(encryptedStrings, decryptedStrings, 0xffffbccc.toInt(), stringShifts, selector, seed, methodKey)

// Separate encoded table for the texts of the confirmation dialog.
private object DialogStrings {
    // Separate table, cache, mask and shift array used only by askForLogCollection's dialog texts.
    private val encrypted: Array<String?> = unpackStrings(
        5, "", 47, 31, "", 24, 32, intArrayOf(9, 109, 92, 23, 22, 57, 32)
    )
    private val decrypted: Array<String?> = arrayOfNulls(5)
    // Indexed by the low byte of an entry's first character, so it needs all 256 positions.
    private val shifts = intArrayOf(
        29, 45, 185, 222, 138, 219, 198, 8, 78, 241, 251, 146, 151, 107, 234, 206,
        103, 217, 162, 179, 178, 71, 130, 223, 154, 252, 244, 238, 250, 19, 93, 99,
        248, 186, 141, 58, 44, 76, 180, 236, 208, 204, 125, 127, 72, 167, 245, 3,
        235, 113, 163, 64, 85, 46, 166, 155, 188, 139, 168, 67, 220, 228, 17, 140,
        7, 226, 255, 171, 120, 136, 35, 81, 207, 211, 161, 143, 102, 25, 43, 70,
        100, 54, 12, 126, 254, 51, 116, 65, 225, 59, 121, 157, 133, 150, 165, 109,
        218, 63, 145, 147, 190, 232, 15, 123, 98, 11, 39, 36, 26, 183, 16, 182,
        215, 209, 52, 200, 42, 57, 95, 184, 73, 212, 50, 128, 189, 1, 194, 91,
        90, 158, 132, 201, 18, 22, 38, 213, 61, 20, 159, 32, 31, 9, 80, 79,
        160, 193, 112, 92, 237, 122, 2, 21, 253, 27, 83, 62, 153, 156, 55, 142,
        53, 149, 86, 5, 197, 13, 47, 104, 66, 24, 181, 203, 170, 195, 134, 77,
        105, 175, 96, 94, 191, 118, 216, 177, 84, 240, 74, 14, 221, 6, 173, 176,
        34, 119, 82, 111, 0, 41, 242, 114, 199, 87, 246, 249, 148, 117, 49, 23,
        101, 227, 110, 106, 40, 135, 28, 164, 202, 230, 205, 247, 10, 75, 172, 233,
        174, 124, 187, 152, 115, 56, 97, 192, 68, 196, 144, 169, 69, 231, 129, 89,
        239, 4, 30, 243, 60, 48, 33, 137, 131, 210, 214, 229, 108, 37, 88, 224,
    )

    fun decrypt(selector: Int, seed: Int, methodKey: Int): String =
        decodeString(encrypted, decrypted, 0xffffdaa2.toInt(), shifts, selector, seed, methodKey)
}

// Splits the packed data into length-prefixed chunks and unmasks each one with the seed and the rolling keys.
internal fun unpackStrings(
    size: Int,
    firstPacked: String,
    firstChunkLength: Int,
    firstSeed: Int,
    secondPacked: String,
    secondChunkLength: Int,
    secondSeed: Int,
    charKeys: IntArray,
): Array<String?> {
    // Entries from both parts fill one table in order, so the second part continues at the index
    // where the first stopped.
    val table = arrayOfNulls<String>(size)
    var index = 0
    val parts = listOf(Triple(firstPacked, firstChunkLength, firstSeed), Triple(secondPacked, secondChunkLength, secondSeed))
    for ((packed, initialLength, seed) in parts) {
        var chunkLength = initialLength
        var offset = 0
        while (true) {
            // The first chunk's length is given as a parameter; each later chunk's length is read
            // from the single character just before it.
            val chars = packed.substring(offset, offset + chunkLength).toCharArray()
            for (position in chars.indices) {
                // The key cycles through the seven charKeys by position, so position 9 uses
                // charKeys[2], and it is combined with the part's seed.
                chars[position] = (chars[position].code xor (seed xor charKeys[position % 7])).toChar()
            }
            table[index++] = String(chars).intern()
            offset += chunkLength
            // A part ends once the offset reaches its length; otherwise the next character
            // supplies the next chunk length.
            if (offset >= packed.length) {
                break
            }
            chunkLength = packed[offset].code
            offset++
        }
    }
    return table
}

private fun decodeString(
    encrypted: Array<String?>,
    decrypted: Array<String?>,
    slotMask: Int,
    shifts: IntArray,
    selector: Int,
    seed: Int,
    methodKey: Int,
): String {
    // The slot is the low 16 bits of selector, methodKey and the mask combined, and it must fall
    // inside the table.
    val slot = (selector xor methodKey xor slotMask) and 0xffff
    // Later calls for the same slot return the cached string without decoding again.
    decrypted[slot]?.let { return it }
    val chars = encrypted[slot]!!.toCharArray()
    // The entry's first character chooses the shift through its low byte.
    val shift = shifts[chars[0].code and 0xff]
    val mixed = seed xor methodKey
    // The even key is the low byte of seed xor methodKey minus the shift, wrapped into 0..255: a
    // low byte of 10 and a shift of 30 give -20, then 236.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
        evenKey += 256
    }
    // The odd key works the same way with bits 8 to 15.
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
        oddKey += 256
    }
    for (position in chars.indices) {
        if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by three bits within one byte and combined with the decoded
            // character, so each even position depends on the previous even output; key 1 rotates
            // to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            // The same chaining applies separately to odd positions.
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
    }
    // The decoded string is interned and stored, so every later lookup of this slot returns the
    // same instance.
    val result = String(chars).intern()
    decrypted[slot] = result
    return result
}

/**
 * 256 entries, indexed by the low byte of an entry's first character in decodeString.
 */
private val stringShifts = intArrayOf(
    66, 22, 56, 8, 69, 3, 6, 46, 52, 163, 88, 73, 43, 245, 9, 42,
    67, 55, 255, 24, 127, 21, 27, 158, 193, 4, 108, 195, 20, 136, 233, 251,
    250, 118, 74, 23, 214, 212, 150, 125, 138, 38, 107, 110, 84, 202, 152, 33,
    36, 203, 30, 166, 252, 243, 217, 232, 70, 194, 112, 104, 17, 39, 196, 209,
    222, 54, 94, 71, 157, 59, 131, 242, 19, 93, 207, 50, 182, 135, 185, 156,
    37, 49, 100, 254, 167, 229, 172, 26, 236, 168, 75, 186, 249, 175, 121, 47,
    116, 77, 144, 187, 148, 218, 130, 68, 174, 29, 201, 34, 164, 162, 101, 134,
    57, 111, 139, 140, 53, 179, 32, 113, 211, 95, 199, 124, 79, 72, 119, 227,
    120, 159, 12, 58, 126, 10, 2, 142, 28, 35, 151, 171, 228, 44, 7, 147,
    60, 128, 106, 11, 160, 97, 188, 181, 48, 5, 117, 78, 51, 226, 98, 0,
    231, 149, 86, 90, 123, 103, 61, 81, 115, 87, 91, 192, 197, 189, 215, 235,
    16, 132, 190, 146, 45, 223, 109, 200, 180, 234, 173, 213, 248, 191, 176, 40,
    83, 76, 41, 224, 204, 129, 141, 205, 155, 216, 183, 13, 210, 102, 206, 122,
    85, 82, 238, 92, 65, 220, 25, 184, 143, 114, 241, 253, 18, 64, 80, 96,
    244, 240, 89, 219, 178, 1, 31, 225, 208, 14, 15, 154, 237, 63, 177, 153,
    62, 221, 165, 198, 161, 170, 169, 137, 105, 145, 247, 133, 99, 239, 230, 246,
)
