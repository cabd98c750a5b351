// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package fleet.util.logging

import java.util.logging.Level
import java.util.logging.Logger
import kotlin.reflect.KClass

/** A logger of the kernel's code; this one writes to java.util.logging. */
class KLogger(name: String) {
  private val logger = Logger.getLogger(name)

  val isTraceEnabled: Boolean get() = logger.isLoggable(Level.FINEST)
  val isWarnEnabled: Boolean get() = logger.isLoggable(Level.WARNING)

  fun trace(message: String) = logger.finest(message)

  fun warn(t: Throwable, message: String) = logger.log(Level.WARNING, message, t)
}

object KLoggers {
  fun logger(clazz: KClass<*>): KLogger = KLogger(clazz.java.name)
}
