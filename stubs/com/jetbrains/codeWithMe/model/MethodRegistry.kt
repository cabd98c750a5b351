// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
// The host resolves the registered methods by their number; none is registered here.
package com.jetbrains.codeWithMe.model

import java.lang.reflect.Method

object MethodRegistry {
  fun argumentArray(): Array<Any?> = emptyArray()

  fun resolveMethod(methodKey: Long, seed: Long): Method =
    throw NoSuchMethodException("No method registered under $methodKey")
}
