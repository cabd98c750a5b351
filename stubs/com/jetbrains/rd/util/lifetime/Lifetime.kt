// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
// A lifetime runs its termination actions, last registered first, when it (or its parent) is terminated.
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

enum class LifetimeStatus { Alive, Terminating, Terminated }

sealed class Lifetime {
  abstract val status: LifetimeStatus
  val isAlive: Boolean get() = status == LifetimeStatus.Alive

  /** Registers [action] to run on termination; runs it at once if already terminated. */
  abstract fun onTermination(action: () -> Unit)

  fun onTermination(closeable: AutoCloseable) = onTermination { closeable.close() }

  /** Registers [action] only while alive; returns whether it was registered. */
  abstract fun onTerminationIfAlive(action: () -> Unit): Boolean

  fun <T> bracket(opening: () -> T, terminationAction: () -> Unit): T {
    val result = opening()
    onTermination(terminationAction)
    return result
  }

  fun <T> bracketIfAlive(opening: () -> T, terminationAction: () -> Unit): T? {
    if (!isAlive) return null
    val result = opening()
    if (!onTerminationIfAlive(terminationAction)) terminationAction()
    return result
  }

  fun <T> executeIfAlive(action: () -> T): T? = if (isAlive) action() else null

  /** A coroutine scope that is cancelled when the lifetime ends. */
  val coroutineScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob()).also { scope -> onTermination { scope.cancel() } } }

  fun createNested(): LifetimeDefinition = LifetimeDefinition(this)

  fun createNested(atomicAction: (LifetimeDefinition) -> Unit): LifetimeDefinition =
    createNested().also { atomicAction(it) }

  companion object {
    @JvmField
    val Eternal: Lifetime = LifetimeDefinition()

    @JvmStatic
    val eternal: Lifetime get() = Eternal

    @JvmField
    val Terminated: Lifetime = LifetimeDefinition().also { it.terminate() }
  }
}

open class LifetimeDefinition() : Lifetime() {
  private val actions = ArrayList<() -> Unit>()

  @Volatile
  private var myStatus = LifetimeStatus.Alive
  override val status: LifetimeStatus get() = myStatus

  val lifetime: Lifetime get() = this

  constructor(parent: Lifetime) : this() {
    val terminateChild: () -> Unit = { terminate() }
    if (!parent.onTerminationIfAlive(terminateChild)) terminate()
    else if (parent is LifetimeDefinition) onTerminationIfAlive { parent.remove(terminateChild) }
  }

  private fun remove(action: () -> Unit) = synchronized(actions) { actions.remove(action) }

  override fun onTermination(action: () -> Unit) {
    if (!onTerminationIfAlive(action)) action()
  }

  override fun onTerminationIfAlive(action: () -> Unit): Boolean = synchronized(actions) {
    if (myStatus != LifetimeStatus.Alive) false else { actions.add(action); true }
  }

  /** Terminates this lifetime; returns false if it was not alive. */
  fun terminate(): Boolean {
    val toRun: List<() -> Unit>
    synchronized(actions) {
      if (myStatus != LifetimeStatus.Alive) return false
      myStatus = LifetimeStatus.Terminating
      toRun = actions.reversed()
      actions.clear()
    }
    var error: Throwable? = null
    for (action in toRun) {
      try { action() } catch (t: Throwable) { if (error == null) error = t else error.addSuppressed(t) }
    }
    myStatus = LifetimeStatus.Terminated
    error?.let { throw it }
    return true
  }

  fun terminate(supportsTerminationUnderExecuting: Boolean): Boolean = terminate()
}

val Lifetime.isAlive: Boolean get() = status == LifetimeStatus.Alive
val Lifetime.isNotAlive: Boolean get() = !isAlive

/** A lifetime that ends as soon as either of the two ends. */
fun Lifetime.intersect(other: Lifetime): LifetimeDefinition {
  val result = LifetimeDefinition(this)
  val terminate: () -> Unit = { result.terminate() }
  if (!other.onTerminationIfAlive(terminate)) result.terminate()
  return result
}

fun Lifetime.intersect(vararg others: Lifetime): LifetimeDefinition =
  others.fold(createNested()) { acc, lt -> acc.intersect(lt) }

/** Hands out one lifetime at a time: each [next] terminates the one before. */
class SequentialLifetimes(private val parent: Lifetime) {
  private var current: LifetimeDefinition = terminatedDefinition()

  val isTerminated: Boolean get() = synchronized(this) { !current.isAlive }

  fun next(): LifetimeDefinition {
    val old: LifetimeDefinition
    val new = LifetimeDefinition(parent)
    synchronized(this) { old = current; current = new }
    old.terminate()
    return new
  }

  fun terminateCurrent() {
    val old = synchronized(this) { current.also { current = terminatedDefinition() } }
    old.terminate()
  }

  fun defineNext(action: (LifetimeDefinition) -> Unit) = action(next())
}

private fun terminatedDefinition(): LifetimeDefinition = LifetimeDefinition().also { it.terminate() }
