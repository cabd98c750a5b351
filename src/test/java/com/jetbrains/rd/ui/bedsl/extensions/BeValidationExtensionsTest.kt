/*
 * Checks withValidationRule on a BeTextBox. Each rule is checked against the text, and the worst
 * outcome is published in validationResult, with an error ranking above a warning. A disabled box
 * reports a pass and is checked again once enabled. The last test shows that BeGrid.addElement
 * keeps insertion order and the size it is given.
 */
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTextBoxSettings
import com.jetbrains.ide.model.uiautomation.UpdateSourceTrigger
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BeValidationExtensionsTest {
  /**
   * This lifetime is never ended. JUnit creates a new instance for each test method, so rules from
   * one test do not reach another.
   */
  private val lifetime = LifetimeDefinition()
  /**
   * Uses the TextChanged trigger; the tests expect a new result right after each text.set.
   */
  private val textBox = BeTextBox(BeTextBoxSettings(UpdateSourceTrigger.TextChanged))

  /**
   * Throws a NullPointerException if no result has been published yet.
   */
  private fun result() = textBox.validationResult.valueOrNull!!

  @Test
  fun `a text box is validated against its rules as its text changes`() {
    // The rule passes when the lambda returns true, and the message is reported when it fails.
    textBox.withValidationRule(lifetime, { it: String -> it.isNotEmpty() }, "empty", false)
    // The empty starting text already breaks the rule, so validation ran when the rule was
    // attached, before any text change.
    assertEquals(ValidationStates.validationError, result().state)
    assertEquals("empty", result().message)
    textBox.text.set("x")
    assertEquals(ValidationStates.validationPassed, result().state)
  }

  @Test
  fun `every rule counts and an error outranks a warning`() {
    // This rule reports a warning instead of the default error.
    textBox.withValidationRule(lifetime, { it: String -> !it.startsWith(" ") }, "leading space", false, ValidationStates.validationWarning)
    textBox.withValidationRule(lifetime, { it: String -> it.length < 3 }, "too long", false)
    textBox.text.set(" a")
    // With " a" only the warning rule fails, so its message is the one published.
    assertEquals("leading space", result().message)
    textBox.text.set(" abc")
    // With " abc" both rules fail. The length rule's error ranks above the warning, and its
    // message replaces the warning's.
    assertEquals(ValidationStates.validationError, result().state)
    assertEquals("too long", result().message)
  }

  @Test
  fun `a disabled text box is valid and is checked again once enabled`() {
    textBox.withValidationRule(lifetime, { it: String -> it.isNotEmpty() }, "empty", false)
    textBox.enabled.set(false)
    // Disabling gives a pass even though the text is still empty.
    assertEquals(ValidationStates.validationPassed, result().state)
    textBox.enabled.set(true)
    // Enabling again reruns the rules on the unchanged empty text.
    assertEquals(ValidationStates.validationError, result().state)
  }

  @Test
  fun `a grid keeps its elements in the order they are added`() {
    val first = "a".getBeLabel()
    val second = "b".getBeLabel()
    // addElement returns the grid, so calls can chain; the second element is given Fill.
    val grid = BeGrid().addElement(first).addElement(second, BeSizingType.Fill)
    assertEquals(listOf(first, second), grid.items.valueOrNull!!.map { it.content })
    assertEquals(BeSizingType.Fill, grid.items.valueOrNull!![1].size.unit)
  }
}
