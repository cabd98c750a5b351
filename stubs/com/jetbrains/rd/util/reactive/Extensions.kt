// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.Maybe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

val <T : Any> IOptPropertyView<T>.hasValue: Boolean get() = valueOrNull != null

fun <T : Any> IOptPropertyView<T>.valueOrDefault(default: T): T = valueOrNull ?: default

val <T : Any> IOptPropertyView<T>.valueOrThrow: T get() = valueOrNull ?: throw IllegalStateException("Property has no value")

fun <T : Any> ISource<T?>.adviseNotNull(lifetime: Lifetime, handler: (T) -> Unit) =
  advise(lifetime) { if (it != null) handler(it) }

/** Views only the non-null values; a null ends the lifetime of the value before it. */
fun <T : Any> IViewable<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) =
  view(lifetime) { lt, v -> if (v != null) handler(lt, v) }

/** Calls [handler] for the first value only. */
fun <T> ISource<T>.adviseOnce(lifetime: Lifetime, handler: (T) -> Unit) {
  val once = LifetimeDefinition(lifetime)
  advise(once) { once.terminate(); handler(it) }
}

/** Calls [handler] with the value before (none for the first) and the new one. */
fun <T> ISource<T>.adviseWithPrev(lifetime: Lifetime, handler: (prev: Maybe<T>, cur: T) -> Unit) {
  var prev: Maybe<T> = Maybe.None
  advise(lifetime) { cur ->
    val old = prev
    prev = Maybe.Just(cur)
    handler(old, cur)
  }
}

fun IViewable<Boolean>.whenTrue(lifetime: Lifetime, action: (Lifetime) -> Unit) =
  view(lifetime) { lt, v -> if (v) action(lt) }

fun IViewable<Boolean>.whenFalse(lifetime: Lifetime, action: (Lifetime) -> Unit) =
  view(lifetime) { lt, v -> if (!v) action(lt) }

/** Copies every value of this source into [target] for the lifetime. */
fun <T> ISource<T>.flowInto(lifetime: Lifetime, target: IMutablePropertyBase<in T>) =
  advise(lifetime) { target.set(it) }

fun <T, R> ISource<T>.flowInto(lifetime: Lifetime, target: IMutablePropertyBase<R>, tf: (T) -> R) =
  advise(lifetime) { target.set(tf(it)) }

/** Mirrors this list into [target], element by element, through [tf]. */
fun <T : Any, R : Any> IViewableList<T>.flowInto(lifetime: Lifetime, target: IMutableViewableList<R>, tf: (T) -> R) =
  advise(lifetime) { e ->
    when (e) {
      is IViewableList.Event.Add -> target.add(e.index, tf(e.newValue))
      is IViewableList.Event.Update -> target[e.index] = tf(e.newValue)
      is IViewableList.Event.Remove -> target.removeAt(e.index)
    }
  }

/** A read-only property that follows this one through [f]. */
fun <T, R> IPropertyView<T>.map(f: (T) -> R): IPropertyView<R> {
  val source = this
  return object : IPropertyView<R> {
    override val value: R get() = f(source.value)
    override val change: ISource<R> = object : ISource<R> {
      override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = source.change.advise(lifetime) { handler(f(it)) }
    }
    override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = source.advise(lifetime) { handler(f(it)) }
    override fun view(lifetime: Lifetime, handler: (Lifetime, R) -> Unit) = source.view(lifetime) { lt, v -> handler(lt, f(v)) }
  }
}

/** Infix form of [IMutablePropertyBase.set]. */
infix fun <T> IMutablePropertyBase<T>.set(newValue: T) = this.set(newValue)
