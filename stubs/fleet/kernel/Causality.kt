// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package fleet.kernel

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.DbContext
import fleet.util.CompressedVectorClock
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** The kernel's transactor, found in the coroutine context. */
class Transactor : AbstractCoroutineContextElement(Transactor) {
  companion object : CoroutineContext.Key<Transactor>
}

class TimedOutWaitingForClockException(message: String) : Exception(message)

/** The database bound to the current thread. */
fun db(): DB = DbContext.current()

/**
 * Returns once the bound database has seen every change this clock counts. No changes arrive from elsewhere in this
 * stand-in, so a clock that is ahead of the database is never reached.
 */
suspend fun CompressedVectorClock.await() {
  val seen = if (DbContext.isBound()) db().vectorClock?.compressed()?.clock.orEmpty() else emptyMap()
  if (clock.any { (kernel, changes) -> (seen[kernel] ?: 0) < changes }) {
    throw TimedOutWaitingForClockException("The database has not seen the changes of $this")
  }
}
