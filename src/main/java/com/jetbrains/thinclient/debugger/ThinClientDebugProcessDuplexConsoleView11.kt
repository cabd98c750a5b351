/*
 * Switches the duplex console between its two views when the primary flag changes, unless the
 * flag's own property reports the change as local and the flow flag is not set.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.execution.console.DuplexConsoleView
import com.intellij.execution.ui.ConsoleView
import com.jetbrains.rd.framework.base.RdReactiveBase

/**
 * Implementing the function type lets an instance be passed anywhere a (Boolean) -> Unit callback
 * is expected.
 */
internal class ThinClientDebugProcessDuplexConsoleView11(private val debugProcess: ThinClientDebugProcess,
                                                         private val duplexView: DuplexConsoleView<ConsoleView, ConsoleView>
) : (Boolean) -> Unit {
  override fun invoke(primary: Boolean) {
    // Changes made locally are not applied back to the console
    if (ThinClientDebugProcess.isFlowFlagSet() ||
        !(debugProcess.sessionModel.duplexEnabledPrimary as RdReactiveBase).isLocalChange) {
      // The flag comes from duplexEnabledPrimary in the session model.
      duplexView.enableConsole(primary)
    }
  }
}
