/*
 * Keeps a control's validation result in step with its value, its enabled flag and a list of
 * rules. The constructor subscribes to all three, and each change funnels into validate, which
 * runs the rules over the current value. Each rule is asked through tryToValidate, and the most
 * severe report is written to the control's validationResult. When the control is disabled, a
 * passed result is written instead and the rules are not run.
 */
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeControlWithValidation
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.ui.RdUiBundle
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ViewableList

class ValidationRules<ControlType : BeControlWithValidation, T: Any>(controlWithValidation: ControlType, getValue: (ControlType) -> IOptProperty<T>, lifetime: Lifetime) {

  /**
   * Rules are run in list order, which decides which message is shown among equally severe
   * reports.
   */
  private var rules: ViewableList<IValidationRule<T>> = ViewableList()

  var Rules: ViewableList<IValidationRule<T>>
    get() = rules
    set(value) { rules = value }

  init {
    val property = getValue(controlWithValidation)
    property.advise(lifetime){validate(true, it, controlWithValidation.validationResult)}
    controlWithValidation.enabled.advise(lifetime){
      if (it) {
        validate(true, getValue(controlWithValidation).valueOrNull, controlWithValidation.validationResult)
      } else {
        // a disabled control is always reported as valid
        controlWithValidation.validationResult.set(ValidationResult(ValidationStates.validationPassed, ""))
      }
    }
    // Subscribes to the list held at construction, so adding or removing a rule revalidates the
    // current value.
    rules.adviseAddRemove(lifetime) { _: AddRemove, _: Int, _: IValidationRule<T> ->
      validate(true, getValue(controlWithValidation).valueOrNull, controlWithValidation.validationResult)
    }
  }
  private fun validate(canBeGuarded: Boolean, textValue: T?, textBoxValidationResult: IOptProperty<ValidationResult>) {
    // A missing value is reported as an error without consulting any rule.
    if (textValue == null) {
      textBoxValidationResult.set(ValidationResult(ValidationStates.validationError, RdUiBundle.message("")))
      return
    }
    var validationResult: ValidationResult = ValidationResult(ValidationStates.validationPassed, "")
    for (rule: IValidationRule<T> in rules) {
      // A rule with shouldBeGuarded is skipped only when canBeGuarded is false.
      if (!canBeGuarded && rule.shouldBeGuarded) {
        continue
      }
      // For example, if the rules report a warning, then error B, then error C, the result is B.
      val validationResultNonNull = tryToValidate(textValue, rule) ?: continue
      // a passed result takes any rule's result; a warning is only replaced by an error
      if (validationResult.state == ValidationStates.validationPassed) {
        validationResult = validationResultNonNull
      } else if (validationResult.state == ValidationStates.validationWarning && validationResultNonNull.state == ValidationStates.validationError) {
        validationResult = validationResultNonNull
      }
    }
    textBoxValidationResult.set(validationResult)
  }
  private fun tryToValidate(text: T, validationRule: IValidationRule<T>): ValidationResult? {
    // A null string means the rule has nothing to report, and a non-null one is wrapped with the
    // rule's own state.
    val validationString: String? = validationRule.validate(text)
    if (validationString != null) {
      return ValidationResult(validationRule.state, validationString)
    }
    return null
  }
}
