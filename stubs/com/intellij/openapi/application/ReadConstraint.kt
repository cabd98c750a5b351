// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application

import com.intellij.openapi.project.Project

/** A condition a read action waits for before it runs: this stand-in has no locks and commits documents at once, so each holds. */
interface ReadConstraint {
  fun isSatisfied(): Boolean

  companion object {
    /** The project's documents are committed to its syntax trees. */
    @Suppress("UNUSED_PARAMETER")
    fun withDocumentsCommitted(project: Project): ReadConstraint = object : ReadConstraint {
      override fun isSatisfied() = true
    }
  }
}

/** Runs [action] under read access once every constraint holds. */
suspend fun <T> constrainedReadAction(vararg constraints: ReadConstraint, action: () -> T): T {
  while (!constraints.all { it.isSatisfied() }) kotlinx.coroutines.yield()
  return action()
}
