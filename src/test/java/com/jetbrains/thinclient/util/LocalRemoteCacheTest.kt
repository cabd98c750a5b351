/*
 * Pairs a local cache of strings with a remote cache of serialized bytes in LocalRemoteCache.
 * Writes go to the remote under the externalizer's encoding of the key. Reads fall back to the
 * remote when the local cache misses, and removal clears the remote too. On start the cache copies
 * remote-only entries into the local cache and keeps the local values for keys both sides hold.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.io.DataInput
import java.io.DataOutput
import java.nio.ByteBuffer

class LocalRemoteCacheTest {
  /**
   * In-memory cache; entries() copies the map into a list first, so the flow never iterates a map
   * that changes meanwhile.
   */
  private class MapCache<K, V>(val map: MutableMap<K, V> = LinkedHashMap()) : ManagedCache<K, V> {
    override suspend fun put(key: K, value: V) { map[key] = value }
    override suspend fun get(key: K): V? = map[key]
    override suspend fun remove(key: K) { map.remove(key) }
    override suspend fun entries(): Flow<Pair<K, V>> = map.map { it.key to it.value }.toList().asFlow()
  }

  // Byte arrays compare by identity: the remote side keys by their content.
  private class RemoteMapCache : ManagedCache<ByteArray, ByteArray> {
    val map = LinkedHashMap<ByteBuffer, ByteArray>()
    override suspend fun put(key: ByteArray, value: ByteArray) { map[ByteBuffer.wrap(key)] = value }
    override suspend fun get(key: ByteArray): ByteArray? = map[ByteBuffer.wrap(key)]
    override suspend fun remove(key: ByteArray) { map.remove(ByteBuffer.wrap(key)) }
    override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = map.map { it.key.array() to it.value }.toList().asFlow()
  }

  private object StringExternalizer : DataExternalizer<String> {
    override fun save(out: DataOutput, value: String) = out.writeUTF(value)
    override fun read(`in`: DataInput): String = `in`.readUTF()
  }

  /**
   * Encodes a string the way StringExternalizer writes it, so the result matches the remote's
   * serialized keys and values.
   */
  private fun bytes(s: String): ByteArray = java.io.ByteArrayOutputStream().also { java.io.DataOutputStream(it).writeUTF(s) }.toByteArray()

  @Test
  fun `writes through to the remote cache and reads back from it`() = runBlocking {
    val local = MapCache<String, String>()
    val remote = RemoteMapCache()
    val cache = LocalRemoteCache(local, remote, StringExternalizer, StringExternalizer, this)
    cache.put("k", "v")
    assertEquals("v", StringExternalizer.read(java.io.DataInputStream(remote.map[ByteBuffer.wrap(bytes("k"))]!!.inputStream())))
    // With the local entry gone, the read below can only be answered from the remote.
    local.map.clear()
    assertEquals("v", cache.get("k"))
    cache.remove("k")
    assertNull(cache.get("k"))
    assertEquals(0, remote.map.size)
  }

  @Test
  fun `copies remote-only entries at start and keeps local ones`() = runBlocking {
    val local = MapCache(mutableMapOf("shared" to "local"))
    val remote = RemoteMapCache()
    remote.put(bytes("shared"), bytes("remote"))
    remote.put(bytes("only"), bytes("remote"))
    val cache = LocalRemoteCache(local, remote, StringExternalizer, StringExternalizer, this)
    // Suspends once so that coroutines started on this runBlocking scope, such as the start-up
    // copy, get to run before the checks.
    kotlinx.coroutines.yield()
    assertEquals(mapOf("shared" to "local", "only" to "remote"), local.map)
    assertEquals("local", cache.get("shared"))
  }
}
