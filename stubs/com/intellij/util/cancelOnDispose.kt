// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.Job

/** Cancels the job when the disposable is disposed. */
fun Job.cancelOnDispose(disposable: Disposable) {
  Disposer.register(disposable, Disposable { cancel() })
}
