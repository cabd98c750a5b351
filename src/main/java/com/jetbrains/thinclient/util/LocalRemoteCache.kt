/*
 * Wraps a typed local cache and a byte-keyed remote cache behind one ManagedCache interface.
 * Writes and removals go to both, while reads try the local cache first and fall back to the
 * remote one, decoding bytes with the supplied DataExternalizers. On construction, a coroutine in
 * the given scope streams remote entries through EntryCollector into the local cache.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class LocalRemoteCache<K, V>(
  val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope
) : ManagedCache<K, V>
{
  init {
    // Copy entries that exist only in the remote cache into the local one
    coroutineScope.launch {
      remoteCache.entries().collect(EntryCollector(this@LocalRemoteCache))
    }
  }

  override suspend fun entries(): Flow<Pair<K, V>> {
    // Only local entries are listed, so remote-only entries appear once the background copy has
    // reached them.
    return localCache.entries();
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(key.toBytes(), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    // A remote hit is decoded and returned but not copied into the local cache.
    return localCache.get(key) ?: remoteCache.get(key.toBytes())?.let { valueFromBytes(it) }
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(key.toBytes())
  }

  private fun K.toBytes() : ByteArray = getBytes(this, keySerializer)

  /**
   * Serializes into an in-memory buffer and returns its full contents.
   */
  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val bos = ByteArrayOutputStream()
    val out = DataOutputStream(bos)
    serializer.save(out, data)
    return bos.toByteArray()
  }

  internal fun keyFromBytes(bytes: ByteArray) : K = DataInputStream(ByteArrayInputStream(bytes)).let { keySerializer.read(it) }

  internal fun valueFromBytes(bytes: ByteArray) : V = DataInputStream(ByteArrayInputStream(bytes)).let { valueSerializer.read(it) }

  private fun valueToBytes(value: V) : ByteArray = getBytes(value, valueSerializer)
}
