package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.frame.XFullValueEvaluator
import com.intellij.xdebugger.frame.XValueNode
import com.jetbrains.rd.ide.model.FullValueEvaluatorModel
import kotlinx.coroutines.ExperimentalCoroutinesApi

/** Puts on the value's node the link to its full value, which the backend's evaluator gives for the value's lifetime. */
internal class FullValueEvaluatorHandler(val node: XValueNode, val owner: ThinClientNamedValue) : (FullValueEvaluatorModel) -> Unit {
  override fun invoke(evaluator: FullValueEvaluatorModel) {
    node.setFullValueEvaluator(object : XFullValueEvaluator(evaluator.linkText) {
      @OptIn(ExperimentalCoroutinesApi::class)
      override fun startEvaluation(callback: XFullValueEvaluationCallback) {
        val call = evaluator.evaluate.start(owner.lifetime, Unit)
        call.invokeOnCompletion { error ->
          if (error == null) callback.evaluated(call.getCompleted())
          else callback.errorOccurred(error.message ?: error.toString())
        }
      }
    })
  }
}
