// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.Collections
import java.util.WeakHashMap

private val lifetimes: MutableMap<UserDataHolder, LifetimeDefinition> = Collections.synchronizedMap(WeakHashMap())

/** The lifetime of [holder], kept with it: it ends when the holder is disposed. */
fun getLifetime(holder: UserDataHolder): Lifetime = lifetimes.getOrPut(holder) {
  LifetimeDefinition().also { definition ->
    if (holder is Disposable) Disposer.register(holder, Disposable { definition.terminate() })
  }
}

@JvmName("lifetimeOf")
fun UserDataHolder.getLifetime(): Lifetime = getLifetime(this)

/** The lifetime of this holder (see [getLifetime]). */
val UserDataHolder.lifetime: Lifetime
  @JvmName("lifetimeProperty") get() = getLifetime(this)
