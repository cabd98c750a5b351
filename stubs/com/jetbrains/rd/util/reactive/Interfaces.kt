// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** Something that can be subscribed to for the lifetime of a subscriber. */
interface ISource<out T> {
  fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}

interface IViewable<out T> {
  fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit)
}

interface ISignal<T> : ISource<T> {
  fun fire(value: T)

  /** Handles each value on [scheduler] instead of the thread that fired it. */
  fun adviseOn(lifetime: Lifetime, scheduler: IScheduler, handler: (T) -> Unit) =
    advise(lifetime) { value -> scheduler.queue { if (lifetime.isAlive) handler(value) } }
}

interface IVoidSource : ISource<Unit>
interface IVoidSignal : ISignal<Unit>, IVoidSource

enum class ExecutionOrder { Sequential, OutOfOrder, Unknown }

/** Runs actions on its own thread or queue. */
interface IScheduler {
  fun queue(action: () -> Unit)
  val isActive: Boolean
  val executionOrder: ExecutionOrder get() = ExecutionOrder.Unknown
  fun assertThread(debugInfo: Any? = null) {
    if (!isActive) throw IllegalStateException("Illegal scheduler for current action" + (debugInfo?.let { ": $it" } ?: ""))
  }
  fun flush() {}
  val outOfOrderExecution: Boolean get() = executionOrder == ExecutionOrder.OutOfOrder

  fun invokeOrQueue(action: () -> Unit) {
    if (isActive) action() else queue(action)
  }
}

/** A value that is always set; [advise] calls the handler with the current value at once, then on each change. */
interface IPropertyView<out T> : ISource<T>, IViewable<T> {
  val value: T
  val change: ISource<T>
}

interface IMutablePropertyBase<T> {
  fun set(newValue: T)
}

interface IProperty<T> : IPropertyView<T>, IMutablePropertyBase<T> {
  override var value: T
}

/** A value that may not be set yet; handlers see it only once set. */
interface IOptPropertyView<out T : Any> : ISource<T>, IViewable<T> {
  val valueOrNull: T?
  val change: ISource<T>
}

interface IOptProperty<T : Any> : IOptPropertyView<T>, IMutablePropertyBase<T> {
  override fun set(newValue: T)
}

enum class AddRemove { Add, Remove }

interface IViewableList<out V : Any> : List<V>, ISource<IViewableList.Event<V>> {
  sealed class Event<out V> {
    abstract val index: Int
    abstract val newValueOpt: V?

    data class Add<out V>(override val index: Int, val newValue: V) : Event<V>() {
      override val newValueOpt: V get() = newValue
    }

    data class Update<out V>(override val index: Int, val oldValue: V, val newValue: V) : Event<V>() {
      override val newValueOpt: V get() = newValue
    }

    data class Remove<out V>(override val index: Int, val oldValue: V) : Event<V>() {
      override val newValueOpt: V? get() = null
    }
  }

  val change: ISource<Event<V>>
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, Int, V) -> Unit)
  fun view(lifetime: Lifetime, viewHandler: (Lifetime, Int, V) -> Unit)
}

interface IMutableViewableList<V : Any> : MutableList<V>, IViewableList<V>

interface IViewableMap<K : Any, out V : Any> : Map<K, V>, ISource<IViewableMap.Event<K, V>> {
  sealed class Event<K, out V> {
    abstract val key: K
    abstract val newValueOpt: V?

    data class Add<K, out V>(override val key: K, val newValue: V) : Event<K, V>() {
      override val newValueOpt: V get() = newValue
    }

    data class Update<K, out V>(override val key: K, val oldValue: V, val newValue: V) : Event<K, V>() {
      override val newValueOpt: V get() = newValue
    }

    data class Remove<K, out V>(override val key: K, val oldValue: V) : Event<K, V>() {
      override val newValueOpt: V? get() = null
    }
  }

  val change: ISource<Event<K, V>>
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit)
  fun view(lifetime: Lifetime, viewHandler: (Lifetime, K, V) -> Unit)
}

interface IMutableViewableMap<K : Any, V : Any> : MutableMap<K, V>, IViewableMap<K, V> {
  val changing: Boolean
}

interface IViewableSet<out T : Any> : Set<T>, ISource<IViewableSet.Event<T>> {
  data class Event<out T>(val kind: AddRemove, val value: T)

  val change: ISource<Event<T>>
  fun view(lifetime: Lifetime, viewHandler: (Lifetime, T) -> Unit)
}

interface IMutableViewableSet<T : Any> : MutableSet<T>, IViewableSet<T>
