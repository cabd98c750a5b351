package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime

/** Validates the box's text with [validate] on each change and shows the outcome. */
fun BeTextBox.withValidationRule(lifetime: Lifetime, validate: (String) -> ValidationCheckResult): BeTextBox = apply {
  text.advise(lifetime) { value ->
    val result = validate(value)
    validationResult.set(ValidationResult(result.states, result.text.orEmpty()))
  }
}
