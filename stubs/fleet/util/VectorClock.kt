// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package fleet.util

import kotlinx.serialization.Serializable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** The number of changes seen from each kernel. */
class VectorClock(private val clock: Map<Int, Long>) {
  fun compressed(): CompressedVectorClock = CompressedVectorClock(clock.filterValues { it > 0 })
}

/** A vector clock as it travels: kernels with no changes left out. */
@Serializable
data class CompressedVectorClock(val clock: Map<Int, Long>)

/** Marks a coroutine whose remote calls carry no causality. */
class WithoutCausalityContextElement : AbstractCoroutineContextElement(WithoutCausalityContextElement) {
  companion object : CoroutineContext.Key<WithoutCausalityContextElement>
}
