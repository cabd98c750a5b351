// Stand-in of host code (the IDE itself cannot be had here): the host's table of hidden call targets, looked up by
// number. The table is not in the first commit and no decoder is written, so every look-up refuses.
package com.jetbrains.codeWithMe.model

import java.lang.reflect.Method

object ReflectiveCallTable {
  /** The arguments of the looked-up call. */
  fun callArguments(): Array<Any?> = emptyArray()

  fun resolveMethod(key: Long, salt: Long): Method =
    throw NoSuchMethodException("hidden call target $key is not in the table")
}
