// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.framework.base

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IRdDynamic
import kotlin.reflect.KClass

/** A protocol entity; extensions are created once per name and kept with the entity. */
open class RdBindableBase : IRdDynamic {
  @Volatile
  override var protocol: IProtocol? = null

  /** The id of the entity in its protocol (0 until it is bound). */
  var rdid: Long = 0

  /** Whether the entity is bound to a protocol. */
  val isBound: Boolean get() = protocol != null

  private val extensions = HashMap<String, Any>()

  @Suppress("UNCHECKED_CAST")
  fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T =
    synchronized(extensions) { extensions.getOrPut(name, create) as T }

  fun <T : Any> getOrCreateExtension(name: String, clazz: KClass<T>, create: () -> T): T =
    clazz.javaObjectType.cast(getOrCreateExtension(name, create))
}
