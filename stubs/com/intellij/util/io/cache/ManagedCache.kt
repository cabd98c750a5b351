// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.io.cache

import kotlinx.coroutines.flow.Flow

interface ManagedCache<K, V> {
  suspend fun put(key: K, value: V)

  suspend fun get(key: K): V?

  suspend fun remove(key: K)

  suspend fun entries(): Flow<Pair<K, V>>
}
