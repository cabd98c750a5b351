// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package fleet.kernel

import fleet.kernel.rebase.FollowerKernelMiddleware
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** A kernel instance, found in the coroutine context. */
class Kernel(val middleware: FollowerKernelMiddleware) : AbstractCoroutineContextElement(Kernel) {
  companion object : CoroutineContext.Key<Kernel>
}
