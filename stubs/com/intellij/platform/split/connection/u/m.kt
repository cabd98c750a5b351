// Stand-in of the host's split-connection code (the host cannot be had here; the names are the host's own obfuscated
// ones). Only the members the project calls.
package com.intellij.platform.split.connection.u

/** The host's state of the client's split connection: a flag that a link moving to another address clears. */
class m private constructor() {
  private val flag = Flag()

  fun u(): Flag = flag

  /** A flag of the connection's state. */
  class Flag {
    @Volatile
    var value: Boolean = true
      private set

    fun u(value: Boolean) {
      this.value = value
    }
  }

  companion object {
    val z: m = m()
  }
}
