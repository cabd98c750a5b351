// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
// The backend keeps the remote caches; this stand-in keeps them in this process.
package com.intellij.platform.managed.cache

import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

data class CacheId(val name: String, val projectId: ProjectId)

data class RemoteManagedCacheBuildParams(val serDeVersion: Int)

class RemoteManagedCacheApi {
  private val caches = ConcurrentHashMap<CacheId, ConcurrentHashMap<ByteBuffer, ByteArray>>()
  private val versions = ConcurrentHashMap<CacheId, Int>()

  /** Creates the cache (emptied when its serialization version changed) and returns its entries. */
  suspend fun createCacheAndProvideEntries(cacheId: CacheId, params: RemoteManagedCacheBuildParams): Flow<Pair<ByteArray, ByteArray>> {
    val cache = caches.computeIfAbsent(cacheId) { ConcurrentHashMap() }
    if (versions.put(cacheId, params.serDeVersion).let { it != null && it != params.serDeVersion }) cache.clear()
    return cache.entries.map { it.key.array() to it.value }.asFlow()
  }

  /** Stores the value, or removes the key when [value] is null. */
  suspend fun put(cacheId: CacheId, key: ByteArray, value: ByteArray?) {
    val cache = caches.computeIfAbsent(cacheId) { ConcurrentHashMap() }
    if (value == null) cache.remove(ByteBuffer.wrap(key)) else cache[ByteBuffer.wrap(key)] = value
  }

  suspend fun get(cacheId: CacheId, key: ByteArray): ByteArray? = caches[cacheId]?.get(ByteBuffer.wrap(key))

  companion object {
    private val instance = RemoteManagedCacheApi()

    fun getInstance(): RemoteManagedCacheApi = instance
  }
}
