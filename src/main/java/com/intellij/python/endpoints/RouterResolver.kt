package com.intellij.python.endpoints

import com.jetbrains.python.psi.PyCallExpression

/** Framework-specific: tells which calls create a router, from their text alone (no resolving). */
interface RouterResolver {
  fun dumbResolve(callExpression: PyCallExpression): Router?
}
