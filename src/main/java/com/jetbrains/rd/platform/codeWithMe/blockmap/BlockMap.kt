package com.jetbrains.rd.platform.codeWithMe.blockmap

import kotlinx.serialization.Serializable
import java.io.File
import java.nio.file.Paths
import java.security.MessageDigest
import java.util.Base64

private const val CHUNK_SIZE = 64 * 1024

/** A block of a file: where it starts, how long it is and the hash of its bytes. */
@Serializable
data class Chunk(val hash: String, val offset: Long, val length: Int)

/** A file of the directory, by its path relative to the directory, with its blocks in order. */
@Serializable
data class FileInfo(val name: String, val size: Long, val chunks: List<Chunk>)

/** The block map of a directory: every file under it and its blocks. */
@Serializable
data class DirBlockMap(val fileInfos: List<FileInfo>)

/** Splits every file under [dir] into fixed-size blocks and hashes each block. */
fun createDirBlockMap(dir: String): DirBlockMap {
  val root = File(dir)
  val fileInfos = root.walkTopDown().filter { it.isFile }.sortedBy { it.path }.map { file ->
    val chunks = ArrayList<Chunk>()
    file.inputStream().buffered().use { input ->
      val buffer = ByteArray(CHUNK_SIZE)
      var offset = 0L
      while (true) {
        val length = input.readNBytes(buffer, 0, CHUNK_SIZE)
        if (length <= 0) break
        val digest = MessageDigest.getInstance("SHA-256").apply { update(buffer, 0, length) }.digest()
        chunks.add(Chunk(Base64.getEncoder().encodeToString(digest), offset, length))
        offset += length
      }
    }
    FileInfo(file.relativeTo(root).invariantSeparatorsPath, file.length(), chunks)
  }.toList()
  return DirBlockMap(fileInfos)
}

/** A name for the directory's index folder: the hash of its absolute path. */
fun getPathHash(dir: String): String {
  val path = Paths.get(dir).toAbsolutePath().normalize().toString()
  return MessageDigest.getInstance("SHA-256").digest(path.toByteArray()).joinToString("") { "%02x".format(it) }
}
