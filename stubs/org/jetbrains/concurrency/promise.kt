// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package org.jetbrains.concurrency

/** A promise that is already fulfilled, with no value. */
fun <T> resolvedPromise(): Promise<T> = AsyncPromise<T>().also { it.setResult(null) }
