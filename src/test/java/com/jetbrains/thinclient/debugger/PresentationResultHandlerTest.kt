/*
 * Drives PresentationResultHandler with results the test builds as the backend would send them. On
 * success the handler shows the value's properties on the node and copies the marker onto the
 * owning named value. It keeps following the live property until the owner's lifetime ends. A full
 * value evaluator set later on the owner's model reaches the node, and evaluating it yields the
 * backend's text. Fault and cancelled results leave the node untouched.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.frame.XFullValueEvaluator
import com.intellij.xdebugger.frame.XValueNode
import com.jetbrains.codeWithMe.model.CodeWithMeValuePropertiesModel
import com.jetbrains.codeWithMe.model.LiveProperties
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.FullValueEvaluatorModel
import com.jetbrains.rd.ide.model.NamedValueModel
import com.jetbrains.rd.ide.model.ValueMarkerModel
import com.jetbrains.rd.ide.model.ValuePropertiesModelBase
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javax.swing.Icon

/** The backend's presentation of a debugger value reaching the value's node, with the test playing the backend's side. */
class PresentationResultHandlerTest {
  /**
   * Records each presentation as "type value hasChildren" and keeps the last full value evaluator,
   * so the assertions can read what the handler pushed.
   */
  private class RecordingNode : XValueNode {
    val shown = mutableListOf<String>()
    var evaluator: XFullValueEvaluator? = null
    override fun setPresentation(icon: Icon?, type: String?, value: String, hasChildren: Boolean) { shown += "$type $value $hasChildren" }
    override fun setFullValueEvaluator(fullValueEvaluator: XFullValueEvaluator) { evaluator = fullValueEvaluator }
  }

  private val lifetime = LifetimeDefinition()
  /**
   * The owner shares the lifetime that the first test terminates, after which the handler must
   * stop following properties.
   */
  private val owner = ThinClientNamedValue(NamedValueModel(), lifetime)
  private val node = RecordingNode()

  /**
   * Builds a properties model of type String with the given value and marker. The other arguments
   * are the same on every call.
   */
  private fun properties(value: String, marker: ValueMarkerModel?) =
    CodeWithMeValuePropertiesModel("String", value, false, null, marker, true)

  /**
   * Runs the evaluator and waits up to five seconds. An error callback becomes an
   * "error:"-prefixed string, so the equality check shows the message instead of timing out.
   */
  private fun fullValue(evaluator: XFullValueEvaluator): String {
    val result = CompletableFuture<String>()
    evaluator.startEvaluation(object : XFullValueEvaluator.XFullValueEvaluationCallback {
      override fun evaluated(fullValue: String) { result.complete(fullValue) }
      override fun errorOccurred(errorMessage: String) { result.complete("error: $errorMessage") }
    })
    return result.get(5, TimeUnit.SECONDS)
  }

  @Test
  fun `the node shows the backend's properties while the value lives, and links to its full value`() {
    val live = Property<ValuePropertiesModelBase>(properties("\"abc…\"", ValueMarkerModel("mine", 0xFF0000)))
    PresentationResultHandler(owner, node)(RdTaskResult.Success(LiveProperties(live)))
    assertEquals(listOf("String \"abc…\" false"), node.shown)
    // Besides the presentation, the handler copies the backend's marker onto the owner.
    assertEquals(ValueMarkerModel("mine", 0xFF0000), owner.marker)
    assertTrue(owner.canMark)

    // The evaluator is set on the owner's model after the handler has run, so the node must follow
    // that property rather than read it once.
    owner.model.fullValueEvaluator.set(FullValueEvaluatorModel("View").apply { evaluate.set { "\"abcdef\"" } })
    assertEquals("View", node.evaluator!!.linkText)
    assertEquals("\"abcdef\"", fullValue(node.evaluator!!))

    // The new live value is shown again, and its null marker clears the owner's marker.
    live.set(properties("\"xyz\"", null))
    assertNull(owner.marker)
    // After termination the "gone" value is ignored, so the node holds exactly two presentations.
    lifetime.terminate()
    live.set(properties("\"gone\"", null))
    assertEquals(listOf("String \"abc…\" false", "String \"xyz\" false"), node.shown)
  }

  @Test
  fun `a failed or cancelled request leaves the node as it is`() {
    // Two separate handlers receive a fault and a cancellation. Neither calls setPresentation, so
    // the list stays empty.
    PresentationResultHandler(owner, node)(RdTaskResult.Fault("no frame"))
    PresentationResultHandler(owner, node)(RdTaskResult.Cancelled())
    assertEquals(emptyList<String>(), node.shown)
  }
}
