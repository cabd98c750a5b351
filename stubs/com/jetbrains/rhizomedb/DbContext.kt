// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
// The kernel's database is not rebuilt: a snapshot holds only the clock of the changes it has seen.
package com.jetbrains.rhizomedb

import fleet.util.VectorClock

/** A snapshot of the kernel's database. */
class DB(val vectorClock: VectorClock?)

/** The database bound to the current thread, if any. */
object DbContext {
  private val bound = ThreadLocal<DB?>()

  fun isBound(): Boolean = bound.get() != null

  fun current(): DB = bound.get() ?: throw IllegalStateException("No database is bound to this thread")

  /** Runs [body] with [db] bound to the current thread. */
  fun <T> withDb(db: DB, body: () -> T): T {
    val previous = bound.get()
    bound.set(db)
    try {
      return body()
    }
    finally {
      bound.set(previous)
    }
  }
}
