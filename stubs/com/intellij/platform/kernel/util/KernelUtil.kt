// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.platform.kernel.util

import fleet.kernel.Kernel
import fleet.kernel.rebase.FollowerKernelMiddleware
import fleet.kernel.rete.Rete
import fleet.util.serialization.ISerialization
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/** The kernel's set of change instructions shared by both sides. */
class InstructionSet

val commonInstructionSet: InstructionSet = InstructionSet()

/** How kernel values travel over RPC; nothing is serialized here. */
val kernelRpcSerialization: ISerialization = object : ISerialization {}

/** Runs [body] with a new kernel, and its rule engine, in the coroutine context. */
suspend fun <T> withKernel(middleware: FollowerKernelMiddleware, body: suspend CoroutineScope.() -> T): T =
  withContext(Kernel(middleware) + Rete(), body)

/** Ties the host's read actions to kernel changes; the stand-in has no read actions to tie. */
object ReadTracker {
  suspend fun subscribeForChanges() {}
}
