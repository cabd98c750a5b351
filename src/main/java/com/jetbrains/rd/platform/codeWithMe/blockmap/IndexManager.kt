/*
 * Keeps protobuf-encoded DirBlockMap indexes of directories on disk, each in its own subfolder of
 * storagePath named from getPathHash. register builds and writes an index only when no current one
 * exists, and get decodes a stored one. Both first call isBlockMapExists, which deletes an index
 * that is older than any file under its directory. So after a change, register rebuilds the index
 * and get throws.
 */
package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.io.File
import java.io.FileInputStream
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import kotlinx.serialization.protobuf.ProtoBuf

class IndexManager(private val storagePath: String) {
    /**
     * Creates storagePath and any missing parents up front, so index subfolders can later be
     * created beneath it.
     */
    init {
        val storage = Paths.get(storagePath)
        if (Files.notExists(storage))
            Files.createDirectories(storage)
    }
    /**
     * Returns the stored index if it is still current; otherwise fails for a missing directory,
     * builds a fresh index and overwrites its file. It then writes dir as UTF-8 beside the index,
     * which getAllIndexes reads back.
     */
    fun register(dir: String): DirBlockMap {
        if (isBlockMapExists(dir)) {
            return get(dir)
        }
        if (Files.notExists(Paths.get(dir)))
            throw RuntimeException(t__796 + dir + t__797)

        val index = createDirBlockMap(dir)
        val pathToIndex = getPathToIndex(dir)
        val pathToRoot = pathToIndex.parent
        if (!Files.exists(pathToRoot)) {
            Files.createDirectories(pathToIndex.parent)
        }
        if (Files.notExists(pathToIndex)) {
            Files.createFile(pathToIndex)
        }
        Files.newOutputStream(pathToIndex).buffered().use {
            it.write(ProtoBuf.encodeToByteArray(DirBlockMap.serializer(), index))
        }
        // Stores the original directory path next to its index
        val pathToFile = pathToIndex.parent.resolve(t__798)
        if (Files.notExists(pathToFile)) {
            Files.createFile(pathToFile);
        }
        Files.newOutputStream(pathToFile).use {
            it.write(dir.toByteArray())
        }

        return index
    }

    /**
     * Registers paths in list order; a repeated path keeps one map entry, and the first failure
     * throws and discards all earlier results.
     */
    fun register(dirs: List<String>): Map<String, DirBlockMap> {
        return mutableMapOf<String, DirBlockMap>().apply {
            for (dir in dirs) this[dir] = register(dir)
        }
    }

    operator fun get(dir: String): DirBlockMap {
        if (!isBlockMapExists(dir)) {
            throw RuntimeException(t__799 + dir)
        }
        val pathToIndex = getPathToIndex(dir).toFile()
        val indexByteArray = FileInputStream(pathToIndex).use { it.readAllBytes() }
        return ProtoBuf.decodeFromByteArray(DirBlockMap.serializer(), indexByteArray)
    }

    /**
     * The !! throws when list() returns null, for example when storagePath is not a directory.
     */
    fun getAllIndexes(): Map<String, DirBlockMap> {
        return File(storagePath).list()?.map { fileName ->
            val dir = FileInputStream(File(fileName)).use { it.readAllBytes() }.let { String(it, StandardCharsets.UTF_8) }
            dir to get(dir)
        }!!.toMap()
    }

    // The index is dropped when any file under the directory is newer than it
    private fun isBlockMapExists(dir: String): Boolean {
        val index = getPathToIndex(dir)
        if (!Files.exists(index)) return false
        val indexTime = Files.getLastModifiedTime(index)
        // walkTopDown also yields dir itself, so adding or removing entries marks the index stale.
        // Example: an index stamped 100 and a file modified at 105 give false.
        val isIndexInSync = File(dir).walkTopDown().none {
            Files.getLastModifiedTime(it.toPath()) > indexTime
        }
        if (!isIndexInSync) {
            Files.delete(index)
        }
        return isIndexInSync
    }

    private fun getPathToIndex(dir: String): Path {
        val hash = getPathHash(dir)
        return Paths.get(storagePath, hash).resolve(t__801);
    }
}
