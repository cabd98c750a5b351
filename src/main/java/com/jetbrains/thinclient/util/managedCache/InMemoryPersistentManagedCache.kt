/*
 * Keeps cache entries in an in-memory LRUCache guarded by one Mutex, so put, get, remove and
 * entries never touch the map at the same time. Low-memory callbacks become clear requests on a
 * shared flow, which a coroutine in the given scope debounces before clearing the map under the
 * same lock.
 */
package com.jetbrains.thinclient.util.managedCache

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@OptIn(FlowPreview::class)
private class InMemoryPersistentManagedCache<K, V : Any>(scope: CoroutineScope) : ManagedCache<K, V> {

  /**
   * With replay of one and drop-oldest overflow, tryEmit from the watcher callback never fails,
   * and a request emitted before the collector subscribes is still delivered.
   */
  private val clearRequests = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  private val lock = Mutex()
  private val map = LRUCache<K, V>()

  init {
    // Drop all cached entries when memory runs low
    val lowMemoryWatcher = LowMemoryWatcher.register {
      clearRequests.tryEmit(Unit)
    }
    scope.launch {
      // Requests arriving within 100 ms of each other collapse into a single clear.
      clearRequests.debounce { 100L }
        .collectLatest {
          lock.withLock {
            map.clear()
          }
        }
    }
    // Unregisters the watcher once the scope's job completes.
    scope.coroutineContext.job.invokeOnCompletion {
      lowMemoryWatcher.stop()
    }
  }

  override suspend fun put(key: K, value: V) {
    lock.withLock {
      map.put(key, value)
    }
  }

  override suspend fun get(key: K): V? {
    return lock.withLock { map.get(key) }
  }

  override suspend fun remove(key: K) {
    lock.withLock { map.remove(key) }
  }

  override suspend fun entries(): Flow<Pair<K, V>> {
    val list = lock.withLock { map.entries }
    return list.map { it.key to it.value }.asFlow()
  }
}
