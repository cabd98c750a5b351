/*
 * Maps a kernel execution state to a built-in platform icon for display, and gives a null state
 * the unknown-node icon. serverNotConnected is exposed separately for callers that have no runtime
 * settings.
 */
@file:JvmName("JupyterKernelManagementActionKt")

package org.jetbrains.plugins.notebooks.jupyter.editor

import com.intellij.icons.AllIcons

import javax.swing.Icon

import org.jetbrains.plugins.notebooks.jupyter.connections.execution.message.JupyterStatusMessage.JupyterExecutionState

private val kernelStartingIcon: Icon = AllIcons.Nodes.Plugin
private val kernelIdleIcon: Icon = AllIcons.Debugger.Db_muted_disabled_breakpoint
private val kernelBusyIcon: Icon = AllIcons.Debugger.Db_muted_breakpoint
private val kernelErrorIcon: Icon = AllIcons.Debugger.Db_exception_breakpoint
private val kernelUnknownStateIcon: Icon = AllIcons.Nodes.Unknown
internal val serverNotConnected = AllIcons.Nodes.Pluginobsolete

/**
 * The when has no else branch, so it must cover every enum constant plus null in order to compile.
 */
internal fun JupyterExecutionState?.getIcon(): Icon = when (this) {
  null -> kernelUnknownStateIcon
  JupyterExecutionState.STARTING -> kernelStartingIcon
  JupyterExecutionState.IDLE -> kernelIdleIcon
  JupyterExecutionState.BUSY -> kernelBusyIcon
  JupyterExecutionState.ERROR -> kernelErrorIcon
}
