/*
 * Handles the reply to a remote request for a debugger value's live properties. On success it
 * subscribes for the owner's lifetime to the properties value. Each value delivered updates the
 * owner's marker and mark flag, renders the node's presentation, and attaches a
 * FullValueEvaluatorHandler. Faults and cancellations leave the node untouched.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.frame.XValueNode
import com.jetbrains.codeWithMe.model.CodeWithMeValuePropertiesModel
import com.jetbrains.codeWithMe.model.LiveProperties
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.ValuePropertiesModelBase
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rdclient.debugger.computePresentation

internal class PresentationResultHandler(val owner: ThinClientNamedValue, val node: XValueNode) : (RdTaskResult<LiveProperties>) -> Unit {
  override fun invoke(propertiesResult: RdTaskResult<LiveProperties>) {
    when (propertiesResult) {
      is RdTaskResult.Success -> {
        // Subscribes for the owner's lifetime, so these updates stop once that lifetime ends.
        propertiesResult.value.value.advise(owner.lifetime) { properties: ValuePropertiesModelBase ->
          val model = properties as CodeWithMeValuePropertiesModel
          owner.marker = model.valueMarker
          owner.canMark = model.canMarkValue
          // When the model has no icon, a null icon is passed.
          computePresentation(node, model.icon?.let(::fromModel), properties)
          owner.model.fullValueEvaluator
            .advise(owner.lifetime, FullValueEvaluatorHandler(node, owner))
        }
      }

      is RdTaskResult.Fault -> {

      }

      is RdTaskResult.Cancelled -> {

      }

      else -> Unit
    }
  }
}
