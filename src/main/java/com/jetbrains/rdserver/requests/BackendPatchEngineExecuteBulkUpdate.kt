/*
 * Runs a caller-supplied suspend block as one bulk update on an editor's document for a remote
 * client session. It resolves the editor's synchronizer, the project, and the document host's
 * synchronizer, then pushes selection and version hints into the current patch builder. After that
 * it runs the block and waits for asynchronous modifications on the project. Error and trace
 * messages come from decodeString, which caches each result per index. linkedSite and
 * findSiteHandle link a handle and call site once into Linkage.cells and reuse the stored result
 * or error.
 */
package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.d
import com.jetbrains.rdserver.core.RemoteProjectSession
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.editors.getSynchronizer
import java.lang.invoke.MethodHandles

/**
 * Throws IllegalStateException when the editor has no synchronizer, when linkedSite yields null or
 * the editor has no project, or when the document host has no synchronizer for the text control's
 * document id.
 */
internal suspend fun BackendPatchEngine.executeBulkUpdate(
    editor: Editor,
    block: suspend () -> Unit
): Unit = run {
    // The same key goes to linkedSite and, cut to its low 32 bits by toInt, to every decodeString
    // call, where it selects the cache slot and the key bytes.
    val key = 133992299935073L
    val siteValue = linkedSite(
        0, -5268830879532246739L, key
    )
    val synchronizer = (editor.getSynchronizer()
        ?: throw IllegalStateException(
            decodeString(-2089780080 - -32529, 2089780080 - 2830, key.toInt()).toString()
        ))
    val remoteId = synchronizer.textControlId
    // Proceeds only when the linked call site yielded a value.
    val project = (if (siteValue != null) editor.project else null)
        ?: throw IllegalStateException(
            decodeString(-2089780080 - -32528, 2089780080 - 20092, key.toInt()) + editor
        )
    // The session must be a ClientAppSession and the project session a RemoteProjectSession;
    // otherwise a cast throws ClassCastException.
    ClientSessionsManager.getProjectSession(
        project, session as ClientAppSession
    ).let {
        it as RemoteProjectSession
    }.let {
        val documentHost = BackendDocumentHost.getInstance(it)
        val patchEngineSynchronizer = (documentHost.tryGetSynchronizer(remoteId.documentId)
            ?: throw IllegalStateException(
                decodeString(-2089780080 - -32530, 2089780080 - 31958, key.toInt()).toString()
            ))
        // A patch builder must already be current when this runs; if it is null, a
        // NullPointerException is thrown before block runs.
        val patchBuilder = currentPatchBuilder!!
        // The selection hint and both synchronizer versions are recorded before block can change
        // the document.
        patchBuilder.pushInitialSelectionHintAndEditorVersion(
            remoteId, editor, synchronizer.version,
            patchEngineSynchronizer.version
        )
        block()
        if (logger.isTraceEnabled) {
            logger
                .trace(
                    decodeString(-2089780080 - -32533, 2089780080 - 32637, key.toInt())
                )
        }
        // After block returns, this suspends until the gateway helper has finished the project's
        // asynchronous modifications; the two traces bracket this wait.
        BackendIdeGatewayHelper.getInstance().awaitAsyncModifications(project)
        if (siteValue != null && logger.isTraceEnabled) {
            logger
                .trace(decodeString(-2089780080 - -32532, 2089780080 - 7998, key.toInt()))
        }
    }
}

// Decodes an encrypted string constant and caches the result.
private fun decodeString(id: Int, salt: Int, key: Int): String {
    val table = KEY_TABLE
    // Only the low 16 bits are kept, and the result must fall inside encodedStrings; otherwise the
    // array access throws.
    val index = (0x4EC0 xor (id xor key)) and 0xFFFF
    val cached = decodedStrings[index]
    if (cached != null) return cached
    var chars = encodedStrings[index].toCharArray()
    // The seed is read from KEY_TABLE at the low byte of the first character; getOrElse supplies
    // 0xB1 for an index outside the table.
    val seed = table.getOrElse(chars[0].code and 0xFF) { 0xB1 }
    val mixed = salt xor key
    // Each key byte is a byte of salt xor key minus the seed, wrapped into 0..255. For example, a
    // low byte of 0x10 with seed 0x20 gives -16, which becomes 240.
    var keyLo = (mixed and 0xFF) - seed; if (keyLo < 0) keyLo += 256
    var keyHi = ((mixed and 0xFFFF) ushr 8) - seed; if (keyHi < 0) keyHi += 256
    // Even positions are XORed with keyLo and odd positions with keyHi.
    for (i in chars.indices) {
        val ch = chars[i]
        if (i % 2 == 0) {
            chars[i] = (ch.code xor keyLo).toChar()
            // The key is rotated right by 3 within 8 bits and then XORed with the decoded
            // character, so each key byte depends on all earlier output at the same parity. For
            // example, keyLo 0x01 rotates to 0x20.
            keyLo = ((keyLo ushr 3) or (keyLo shl 5) xor chars[i].code) and 0xFF
        } else {
            chars[i] = (ch.code xor keyHi).toChar()
            keyHi = ((keyHi ushr 3) or (keyHi shl 5) xor chars[i].code) and 0xFF
        }
    }
    // The string is interned and stored so that later calls for the same index return it without
    // decoding again.
    val result = String(chars).intern()
    decodedStrings[index] = result
    return result
}

private val KEY_TABLE = intArrayOf(
    88, 43, 190, 184, 230, 203, 141, 238, 169, 219, 163, 74, 254, 4, 146, 197, 91, 171,
    105, 72, 63, 116, 176, 5, 204, 99, 218, 71, 196, 49, 139, 68, 106, 183, 243, 8,
    57, 36, 242, 16, 186, 229, 245, 89, 123, 19, 155, 240, 61, 132, 98, 53,
    180, 231, 222, 54, 12, 161, 233, 226, 207, 30, 93, 217, 187, 70, 167, 249, 110, 48,
    83, 27, 25, 252, 125, 46, 142, 50, 124, 194, 166, 168, 14, 52, 128, 153,
    228, 248, 13, 55, 127, 51, 133, 232, 24, 120, 137, 109, 191, 96, 149, 135,
    20, 162, 220, 237, 1, 90, 7, 239, 28, 112, 6, 65, 122, 3, 178, 182,
    148, 205, 45, 151, 198, 66, 94, 31, 209, 134, 195, 44, 170, 202, 107, 26,
    173, 58, 35, 221, 246, 227, 82, 33, 111, 156, 174, 192, 77, 241, 158, 97,
    62, 223, 250, 32, 115, 121, 117, 188, 85, 199, 224, 60, 23, 113, 84, 225,
    114, 95, 144, 211, 172, 59, 79, 10, 118, 140, 37, 175, 64, 208, 193, 185,
    56, 119, 21, 131, 150, 92, 147, 86, 76, 255, 165, 9, 102, 200, 130, 81,
    235, 2, 160, 247, 101, 179, 251, 38, 108, 73, 78, 47, 39, 213, 75, 103,
    11, 212, 244, 159, 145, 34, 15, 0, 104, 210, 189, 17, 138, 181, 234, 157,
    129, 87, 206, 152, 214, 42, 143, 41, 253, 215, 154, 22, 136, 80, 126, 164,
    201, 216, 18, 40, 100, 67, 236, 29, 69, 177
)

private val encodedStrings = arrayOf(
    "", "", "", "",
    "", "", ""
)

/**
 * Runs parallel to encodedStrings; null marks an entry that has not been decoded yet.
 */
private val decodedStrings = arrayOfNulls<String>(encodedStrings.size)
/**
 * Holds either a linked value or the LinkageError from linking it; get rethrows that error on
 * every call.
 */
private class Linkage(val value: Any?, val error: LinkageError?) {
    fun get(): Any? {
        if (error != null) throw error
        return value
    }

    companion object {
        /**
         * Here cell 0 holds the call site and cell 1 holds the bootstrap handle.
         */
        val cells = java.util.concurrent.atomic.AtomicReferenceArray<Linkage>(16)

        /**
         * compareAndSet lets only the first stored Linkage win, so the caller gets whatever
         * occupies the cell, which may be another thread's result.
         */
        fun keep(index: Int, value: Any?, error: LinkageError?): Linkage {
            cells.compareAndSet(index, null, Linkage(value, error))
            return cells.get(index)!!
        }

        /**
         * The bootstrap result must be a CallSite whose target type equals args[2]. Errors pass
         * through unchanged; any other throwable is wrapped in BootstrapMethodError.
         */
        fun site(bootstrap: java.lang.invoke.MethodHandle, vararg args: Any?): Any? = try {
            val site = bootstrap.invokeWithArguments(*args)
            if (site !is java.lang.invoke.CallSite) throw ClassCastException()
            if (site.target.type() != args[2])
                throw java.lang.invoke.WrongMethodTypeException()
            site
        } catch (error: Error) {
            throw error
        } catch (error: Throwable) {
            throw BootstrapMethodError(error)
        }

        /**
         * The bootstrap must take at least two parameters with a Lookup first; its result then
         * goes through an identity handle for the class in args[2].
         */
        fun constant(bootstrap: java.lang.invoke.MethodHandle, vararg args: Any?): Any? = try {
            if (bootstrap.type().parameterCount() < 2 ||
                bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup::class.java
            ) throw BootstrapMethodError()
            java.lang.invoke.MethodHandles.identity(args[2] as Class<*>)
                .invoke(bootstrap.invokeWithArguments(*args))
        } catch (error: Error) {
            throw error
        } catch (error: Throwable) {
            throw BootstrapMethodError(error)
        }

        /**
         * A LinkageError cause is returned as it is. Otherwise each reflective exception maps to
         * its LinkageError counterpart, for example NoSuchMethodException to NoSuchMethodError,
         * with the original cause kept.
         */
        fun failure(error: ReflectiveOperationException): LinkageError {
            if (error.cause is LinkageError) return error.cause as LinkageError
            var result: LinkageError = IncompatibleClassChangeError(error.message)
            if (error is IllegalAccessException) result = IllegalAccessError(error.message)
            if (error is NoSuchMethodException) result = NoSuchMethodError(error.message)
            if (error is NoSuchFieldException) result = NoSuchFieldError(error.message)
            result.initCause(error.cause ?: error)
            return result
        }

        /**
         * Declared to return RuntimeException so that callers can write throw pass(error); it
         * throws its argument itself.
         */
        fun pass(error: Throwable): RuntimeException {
            throw error
        }
    }
}

/**
 * This is the bootstrap shape: Lookup, String and MethodType in, CallSite out.
 */
private fun siteHandleType(): java.lang.invoke.MethodType {
    val args = arrayOf<Class<*>>(MethodHandles.Lookup::class.java, String::class.java, java.lang.invoke.MethodType::class.java)
    return java.lang.invoke.MethodType.methodType(java.lang.invoke.CallSite::class.java, args)
}

/**
 * This is the target shape the call site must have, (long, long) to String, which matches the
 * invokeExact call in linkedSite.
 */
private fun stringSiteType(): java.lang.invoke.MethodType {
    val args = arrayOf<Class<*>>(Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!)
    return java.lang.invoke.MethodType.methodType(String::class.java, args)
}

// Links the call site once per cell, then invokes it; linkage failures are kept and rethrown on each use.
private fun BackendPatchEngine.linkedSite(index: Int, key: Long, salt: Long): String? {
    val linked = Linkage.cells.get(index)
    val link = linked ?: try {
        // Here args[2] is stringSiteType(), so Linkage.site rejects any call site whose target is
        // not (long, long) to String.
        Linkage.keep(index, Linkage.site(findSiteHandle(), MethodHandles.lookup(), "", stringSiteType()), null)
    } catch (error: LinkageError) {
        Linkage.keep(index, null, error)
    }
    return try {
        (link.get() as java.lang.invoke.CallSite).target.invokeExact(key, salt) as String?
    } catch (error: Throwable) {
        throw Linkage.pass(error)
    }
}

/**
 * The static handle on class d is looked up once into cell 1. Reflective failures are converted by
 * Linkage.failure and kept, so each later call rethrows the same error.
 */
private fun findSiteHandle(): java.lang.invoke.MethodHandle {
    val linked = Linkage.cells.get(1)
    return (linked ?: try {
        Linkage.keep(1, MethodHandles.lookup().findStatic(d::class.java, "", siteHandleType()), null)
    } catch (error: ReflectiveOperationException) {
        Linkage.keep(1, null, Linkage.failure(error))
    } catch (error: LinkageError) {
        Linkage.keep(1, null, error)
    }).get() as java.lang.invoke.MethodHandle
}
