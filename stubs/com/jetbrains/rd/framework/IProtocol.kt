// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.threading.SingleThreadScheduler
import kotlin.reflect.KClass

/** One side of a connection; the models bound to it stand as its extensions, each made on first use. */
interface IProtocol {
  val name: String

  /** Where the protocol's messages are handled. */
  val scheduler: IScheduler

  fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T
}

/** A protocol whose models live in this process. */
class Protocol(override val name: String) : IProtocol {
  private val extensions = HashMap<KClass<*>, Any>()

  override val scheduler: IScheduler by lazy { SingleThreadScheduler(Lifetime.Eternal, "Protocol $name") }

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T =
    synchronized(extensions) {
      extensions.getOrPut(clazz) { create().also { (it as? IRdDynamic)?.protocol = this } } as T
    }
}

/** An entity that lives in a protocol once bound to it. */
interface IRdDynamic {
  var protocol: IProtocol?
}

val IRdDynamic.protocolOrThrow: IProtocol get() = protocol ?: throw IllegalStateException("Not bound to a protocol: $this")
