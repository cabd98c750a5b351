/*
 * Receives serialized key/value byte pairs from a flow, decodes them through the owning
 * LocalRemoteCache, and stores each in its local cache.
 */
package com.jetbrains.thinclient.util

import kotlinx.coroutines.flow.FlowCollector

internal class EntryCollector<K,V>(private val cache: LocalRemoteCache<K,V>) : FlowCollector<Pair<ByteArray, ByteArray>> {
  override suspend fun emit(value: Pair<ByteArray, ByteArray>) {
    val key = cache.keyFromBytes(value.first)
    val value = cache.valueFromBytes(value.second)
    // Local entries take precedence over remote ones
    if (cache.localCache.get(key) == null) {
      cache.localCache.put(key, value)
    }
  }
}
