// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
// Viewable collections: every change is signalled to subscribers; advise first replays the current content as additions.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/**
 * Each collection wraps a storage it is given or makes, changes that storage before firing the
 * matching event on its signal, and views each element through a lifetime nested in the caller's;
 * in the list and the map an update reaches a view as a removal, which ends the old element's
 * lifetime, followed by an addition that gets a fresh one.
 */
open class ViewableList<V : Any>(private val storage: MutableList<V> = ArrayList()) : AbstractMutableList<V>(), IMutableViewableList<V> {
  override val change = Signal<IViewableList.Event<V>>()

  override val size: Int get() = storage.size
  override fun get(index: Int): V = storage[index]

  override fun add(index: Int, element: V) {
    storage.add(index, element)
    change.fire(IViewableList.Event.Add(index, element))
  }

  override fun removeAt(index: Int): V {
    val old = storage.removeAt(index)
    change.fire(IViewableList.Event.Remove(index, old))
    return old
  }

  override fun set(index: Int, element: V): V {
    val old = storage.set(index, element)
    if (old != element) change.fire(IViewableList.Event.Update(index, old, element))
    return old
  }

  override fun advise(lifetime: Lifetime, handler: (IViewableList.Event<V>) -> Unit) {
    if (!lifetime.isAlive) return
    change.advise(lifetime, handler)
    storage.toList().forEachIndexed { index, v -> handler(IViewableList.Event.Add(index, v)) }
  }

  override fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, Int, V) -> Unit) = advise(lifetime) { e ->
    when (e) {
      is IViewableList.Event.Add -> handler(AddRemove.Add, e.index, e.newValue)
      is IViewableList.Event.Remove -> handler(AddRemove.Remove, e.index, e.oldValue)
      is IViewableList.Event.Update -> {
        handler(AddRemove.Remove, e.index, e.oldValue)
        handler(AddRemove.Add, e.index, e.newValue)
      }
    }
  }

  /** Each element gets a lifetime that ends when it leaves the list (or [lifetime] ends). */
  override fun view(lifetime: Lifetime, viewHandler: (Lifetime, Int, V) -> Unit) {
    val lifetimes = ArrayList<LifetimeDefinition>()
    adviseAddRemove(lifetime) { kind, index, value ->
      when (kind) {
        AddRemove.Add -> LifetimeDefinition(lifetime).also { lifetimes.add(index, it); viewHandler(it, index, value) }
        AddRemove.Remove -> lifetimes.removeAt(index).terminate()
      }
    }
  }
}

open class ViewableMap<K : Any, V : Any>(private val storage: MutableMap<K, V> = LinkedHashMap()) : AbstractMutableMap<K, V>(), IMutableViewableMap<K, V> {
  override val change = Signal<IViewableMap.Event<K, V>>()

  override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() = EntrySet()

  private inner class EntrySet : AbstractMutableSet<MutableMap.MutableEntry<K, V>>() {
    override val size: Int get() = storage.size
    override fun add(element: MutableMap.MutableEntry<K, V>): Boolean = put(element.key, element.value) != element.value
    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> = object : MutableIterator<MutableMap.MutableEntry<K, V>> {
      private val inner = storage.entries.toList().iterator()
      private var last: MutableMap.MutableEntry<K, V>? = null
      override fun hasNext() = inner.hasNext()
      override fun next() = inner.next().also { last = it }
      override fun remove() { this@ViewableMap.remove(last!!.key) }
    }
  }

  override fun put(key: K, value: V): V? {
    val old = storage.put(key, value)
    when {
      old == null -> fire(IViewableMap.Event.Add(key, value))
      old != value -> fire(IViewableMap.Event.Update(key, old, value))
    }
    return old
  }

  override fun remove(key: K): V? {
    val old = storage.remove(key) ?: return null
    fire(IViewableMap.Event.Remove(key, old))
    return old
  }

  private var firing = 0

  /** Whether the map is telling its subscribers of a change right now. */
  override val changing: Boolean get() = firing > 0

  private fun fire(event: IViewableMap.Event<K, V>) {
    firing++
    try {
      change.fire(event)
    }
    finally {
      firing--
    }
  }

  override fun get(key: K): V? = storage[key]
  override fun containsKey(key: K): Boolean = storage.containsKey(key)

  override fun advise(lifetime: Lifetime, handler: (IViewableMap.Event<K, V>) -> Unit) {
    if (!lifetime.isAlive) return
    change.advise(lifetime, handler)
    storage.toList().forEach { (k, v) -> handler(IViewableMap.Event.Add(k, v)) }
  }

  override fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) = advise(lifetime) { e ->
    when (e) {
      is IViewableMap.Event.Add -> handler(AddRemove.Add, e.key, e.newValue)
      is IViewableMap.Event.Remove -> handler(AddRemove.Remove, e.key, e.oldValue)
      is IViewableMap.Event.Update -> {
        handler(AddRemove.Remove, e.key, e.oldValue)
        handler(AddRemove.Add, e.key, e.newValue)
      }
    }
  }

  /** Each entry gets a lifetime that ends when its key is removed or its value replaced. */
  override fun view(lifetime: Lifetime, viewHandler: (Lifetime, K, V) -> Unit) {
    val lifetimes = HashMap<K, LifetimeDefinition>()
    adviseAddRemove(lifetime) { kind, key, value ->
      when (kind) {
        AddRemove.Add -> LifetimeDefinition(lifetime).also { lifetimes[key] = it; viewHandler(it, key, value) }
        AddRemove.Remove -> lifetimes.remove(key)?.terminate()
      }
    }
  }
}

open class ViewableSet<T : Any>(private val storage: MutableSet<T> = LinkedHashSet()) : AbstractMutableSet<T>(), IMutableViewableSet<T> {
  override val change = Signal<IViewableSet.Event<T>>()

  override val size: Int get() = storage.size
  override fun contains(element: T): Boolean = storage.contains(element)

  override fun add(element: T): Boolean {
    if (!storage.add(element)) return false
    change.fire(IViewableSet.Event(AddRemove.Add, element))
    return true
  }

  override fun remove(element: T): Boolean {
    if (!storage.remove(element)) return false
    change.fire(IViewableSet.Event(AddRemove.Remove, element))
    return true
  }

  override fun iterator(): MutableIterator<T> = object : MutableIterator<T> {
    private val inner = storage.toList().iterator()
    private var last: T? = null
    override fun hasNext() = inner.hasNext()
    override fun next() = inner.next().also { last = it }
    override fun remove() { this@ViewableSet.remove(last!!) }
  }

  override fun advise(lifetime: Lifetime, handler: (IViewableSet.Event<T>) -> Unit) {
    if (!lifetime.isAlive) return
    change.advise(lifetime, handler)
    storage.toList().forEach { handler(IViewableSet.Event(AddRemove.Add, it)) }
  }

  /** Each element gets a lifetime that ends when it leaves the set. */
  override fun view(lifetime: Lifetime, viewHandler: (Lifetime, T) -> Unit) {
    val lifetimes = HashMap<T, LifetimeDefinition>()
    advise(lifetime) { e ->
      when (e.kind) {
        AddRemove.Add -> LifetimeDefinition(lifetime).also { lifetimes[e.value] = it; viewHandler(it, e.value) }
        AddRemove.Remove -> lifetimes.remove(e.value)?.terminate()
      }
    }
  }
}
