package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.io.RandomAccessFile
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.RecursiveAction
import java.util.concurrent.RecursiveTask

/** The release whose directory is merged: its version names the folder of its files on the release server. */
data class DesiredVersion(val version: String)

/**
 * Fetches the files of a release. The server is the setting `blockmap.release.url` (this machine by default); a
 * release's files lie under `<url>/<version>/`.
 */
class ReleaseGetter(private val desiredVersion: DesiredVersion) {
  private val client = HttpClient.newHttpClient()
  private val baseUrl = System.getProperty("blockmap.release.url", "http://127.0.0.1:8080").trimEnd('/')

  /** The whole file, or the bytes [offset] to [offset] + [length] - 1 of it. */
  fun get(name: String, offset: Long = -1, length: Int = -1): ByteArray {
    val request = HttpRequest.newBuilder(URI.create("$baseUrl/${desiredVersion.version}/$name")).apply {
      if (offset >= 0) header("Range", "bytes=$offset-${offset + length - 1}")
    }.build()
    val response = client.send(request, HttpResponse.BodyHandlers.ofByteArray())
    if (response.statusCode() !in 200..299) throw RuntimeException("Release file $name: HTTP ${response.statusCode()}")
    return response.body()
  }
}

/** Downloads one whole release file. */
class DownloadFile(private val name: String, private val downloader: ReleaseGetter) : RecursiveTask<Any>() {
  override fun compute(): Any = downloader.get(name)
}

/** Where a block can be read locally: the directory and file that hold it. */
data class LocalChunk(val dir: String, val file: FileInfo, val chunk: Chunk)

/** Every block of the local directories, by hash. */
fun createLocalBlockMaps(localDirs: Map<String, DirBlockMap>): Map<String, LocalChunk> {
  val result = HashMap<String, LocalChunk>()
  for ((dir, map) in localDirs) {
    for (file in map.fileInfos) {
      for (chunk in file.chunks) result.putIfAbsent(chunk.hash, LocalChunk(dir, file, chunk))
    }
  }
  return result
}

/** The blocks of [fileInfo] that no local directory holds. */
fun findRemoteChunks(remoteFileMap: DirBlockMap, fileInfo: FileInfo, localMap: Map<String, LocalChunk>): List<Chunk> =
  fileInfo.chunks.filter { it.hash !in localMap }

/** Creates the output file at its final size. */
class CreateFileTask(private val fileInfo: FileInfo, private val outputPath: String) : RecursiveAction() {
  override fun compute() {
    val path = Paths.get(outputPath, fileInfo.name)
    Files.createDirectories(path.parent)
    RandomAccessFile(path.toFile(), "rw").use { it.setLength(fileInfo.size) }
  }
}

/**
 * Downloads the [chunks] of a file that are not held locally from the release's chunk store (the file `chunks`, read by
 * the offsets that [remoteChunkMap] gives) and writes each where the file has it.
 */
class NetFileTask(
  private val fileInfo: FileInfo,
  private val chunks: List<Chunk>,
  private val remoteChunkMap: Map<String, Chunk>,
  private val downloader: ReleaseGetter,
  private val outputPath: String,
) : RecursiveAction() {
  override fun compute() {
    RandomAccessFile(Paths.get(outputPath, fileInfo.name).toFile(), "rw").use { out ->
      for (chunk in chunks) {
        val stored = remoteChunkMap[chunk.hash] ?: throw RuntimeException("Chunk ${chunk.hash} is not in the release")
        out.seek(chunk.offset)
        out.write(downloader.get("chunks", stored.offset, stored.length))
      }
    }
  }
}

/** Copies the blocks of a file that a local directory holds into the output file. */
class CopyChunksFromFileTask(
  private val localDirs: Map<String, DirBlockMap>,
  private val remoteFileMap: DirBlockMap,
  private val localMap: Map<String, LocalChunk>,
  private val fileInfo: FileInfo,
  private val outputPath: String,
) : RecursiveAction() {
  override fun compute() {
    RandomAccessFile(Paths.get(outputPath, fileInfo.name).toFile(), "rw").use { out ->
      for (chunk in fileInfo.chunks) {
        val local = localMap[chunk.hash] ?: continue
        val bytes = ByteArray(local.chunk.length)
        RandomAccessFile(Paths.get(local.dir, local.file.name).toFile(), "r").use {
          it.seek(local.chunk.offset)
          it.readFully(bytes)
        }
        out.seek(chunk.offset)
        out.write(bytes)
      }
    }
  }
}
