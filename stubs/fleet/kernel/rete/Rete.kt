// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package fleet.kernel.rete

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** The kernel's rule engine, found in the coroutine context. */
class Rete : AbstractCoroutineContextElement(Rete) {
  companion object : CoroutineContext.Key<Rete>
}
