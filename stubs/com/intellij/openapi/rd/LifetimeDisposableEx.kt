// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
// Joins lifetimes and disposables: each ends the other.
package com.intellij.openapi.rd

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A disposable that is disposed when the lifetime ends. */
fun Lifetime.createNestedDisposable(debugName: String = "lifetimeToDisposable"): Disposable {
  val disposable = object : Disposable { override fun dispose() {} }
  if (!onTerminationIfAlive { Disposer.dispose(disposable) }) Disposer.dispose(disposable)
  return disposable
}

/** A lifetime that ends when this disposable is disposed. */
fun Disposable.defineNestedLifetime(): LifetimeDefinition {
  val definition = LifetimeDefinition()
  if (Disposer.isDisposed(this)) definition.terminate()
  else Disposer.register(this) { definition.terminate() }
  return definition
}

fun Disposable.createLifetime(): Lifetime = defineNestedLifetime()
