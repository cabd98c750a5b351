/*
 * Completes an XNavigatable from a remote task result, setting the converted source position on
 * success.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.frame.XNavigatable
import com.jetbrains.codeWithMe.model.CodeWithMeSourcePositionModel
import com.jetbrains.rd.framework.RdTaskResult

internal class TypeSourcePositionHandler(val navigatable: XNavigatable) : (RdTaskResult<CodeWithMeSourcePositionModel?>) -> Unit {
  override fun invoke(result: RdTaskResult<CodeWithMeSourcePositionModel?>) {
    // Both a null model and any non-success result leave the navigatable with a null position.
    when (result) {
      is RdTaskResult.Success -> {
        navigatable.setSourcePosition(result.value?.fromModel())
      }
      else -> {
        navigatable.setSourcePosition(null)
      }
    }
  }
}
