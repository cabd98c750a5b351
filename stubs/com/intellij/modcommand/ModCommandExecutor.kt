// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.modcommand

import com.intellij.openapi.editor.Editor

/** Carries out mod commands: with the user (dialogs, templates, navigation) or in a batch without them. */
interface ModCommandExecutor {
  /** How a batch execution ended. */
  sealed interface BatchExecutionResult

  enum class Result : BatchExecutionResult { SUCCESS, NOTHING }

  /** The command failed with [message]. */
  data class Error(val message: String) : BatchExecutionResult

  fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?)

  fun executeInBatch(context: ActionContext, command: ModCommand): BatchExecutionResult
}
