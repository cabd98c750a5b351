package com.jetbrains.rd.ui.bedsl.extensions

import com.intellij.util.ui.JBScalableIcon
import com.jetbrains.ide.model.uiautomation.ValidationStates

/** A rule that checks a control's value: [validate] gives the message when the value breaks the rule, else null. */
interface IValidationRule<in T> {
  val state: ValidationStates
  val shouldBeGuarded: Boolean
  fun validate(value: T): String?
}

/** A rule made of a check function; a guarded rule is skipped by validations that may not run guarded rules. */
class CustomValidationRule<in T>(
  private val check: (T) -> String?,
  override val state: ValidationStates,
  val customIcon: JBScalableIcon?,
  override val shouldBeGuarded: Boolean
) : IValidationRule<T> {
  override fun validate(value: T): String? = check(value)
}
