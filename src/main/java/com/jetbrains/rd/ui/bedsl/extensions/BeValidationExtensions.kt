/*
 * Attaches validation rules to combo boxes and text boxes. The predicate overloads turn a yes/no
 * check into a function that returns an error message, and the generic overload wraps that
 * function in a CustomValidationRule. Every path ends in tryAddRule, which adds the rule to a
 * ValidationRules extension stored on the control under a key chosen by control kind. That
 * extension reads values from the control's text property.
 */
package com.jetbrains.rd.ui.bedsl.extensions

import com.intellij.util.ui.JBScalableIcon
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControlWithValidation
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty

// Extension names under which a control's validation rules are registered
private const val COMBO_BOX_RULES_KEY = "comboBoxValidationRules"
private const val TEXT_BOX_RULES_KEY = "textBoxValidationRules"

fun BeComboBox.withValidationRule(
  lifetime: Lifetime,
  validate: (String) -> Boolean,
  errorMessage: String,
  shouldBeGuarded: Boolean,
  validationState: ValidationStates = ValidationStates.validationError,
  customIcon: JBScalableIcon? = null): BeComboBox {
  // A passing value maps to null, meaning no error, and a failing one maps to errorMessage. For
  // example, with { it.isNotEmpty() } an empty string yields errorMessage.
  return (this as BeControlWithValidation).withValidationRule<BeControlWithValidation, String>(
    lifetime, { if (validate.invoke(it)) null else errorMessage }, shouldBeGuarded, validationState, customIcon) as BeComboBox
}

fun BeComboBox.withValidationRule(
  lifetime: Lifetime,
  validate: (String) -> String?,
  shouldBeGuarded: Boolean,
  validationState: ValidationStates = ValidationStates.validationError,
  customIcon: JBScalableIcon? = null): BeComboBox {
  // Casting the result back to BeComboBox works because the generic overload returns the same
  // receiver it was given.
  return (this as BeControlWithValidation).withValidationRule<BeControlWithValidation, String>(
    lifetime, validate, shouldBeGuarded, validationState, customIcon) as BeComboBox
}

fun BeTextBox.withValidationRule(
  lifetime: Lifetime,
  validate: (String) -> Boolean,
  errorMessage: String,
  shouldBeGuarded: Boolean,
  validationState: ValidationStates = ValidationStates.validationError,
  customIcon: JBScalableIcon? = null): BeTextBox {
  // Uses the same predicate-to-message mapping as the combo box overload, so null again means the
  // value is valid.
  return (this as BeControlWithValidation).withValidationRule<BeControlWithValidation, String>(
    lifetime, { if (validate.invoke(it)) null else errorMessage }, shouldBeGuarded, validationState, customIcon) as BeTextBox
}

fun BeTextBox.withValidationRule(
  lifetime: Lifetime,
  validate: (String) -> String?,
  shouldBeGuarded: Boolean,
  validationState: ValidationStates = ValidationStates.validationError,
  customIcon: JBScalableIcon? = null): BeTextBox {
  return (this as BeControlWithValidation).withValidationRule<BeControlWithValidation, String>(
    lifetime, validate, shouldBeGuarded, validationState, customIcon) as BeTextBox
}

fun <TControlType : BeControlWithValidation, T : Any> TControlType.withValidationRule(
  lifetime: Lifetime,
  validate: (T) -> String?,
  shouldBeGuarded: Boolean,
  validationState: ValidationStates = ValidationStates.validationError,
  customIcon: JBScalableIcon? = null): TControlType {
  // Packs the message function, validation state and guard flag into one rule object.
  val rule = CustomValidationRule(validate, validationState, null, shouldBeGuarded)
  return withValidationRule<TControlType, T>(lifetime, rule)
}

fun <TControlType : BeControlWithValidation, T : Any> TControlType.withValidationRule(
  lifetime: Lifetime,
  rule: IValidationRule<in T>): TControlType {
  tryAddRule(this, lifetime, rule)
  // Returns the receiver unchanged, so calls can be chained and the callers' casts back to the
  // concrete type succeed.
  return this
}

/**
 * The text property is cast to IOptProperty<T> unchecked, so T must match the text value type,
 * which the String overloads supply. Each control keeps its rules in the extension stored under
 * its key. A control that is neither a combo box nor a text box gets no rule.
 */
@Suppress("UNCHECKED_CAST")
private fun <T : Any> tryAddRule(control: BeControlWithValidation, lifetime: Lifetime, rule: IValidationRule<in T>) {
  if (control is BeComboBox) {
    (control as RdBindableBase).getOrCreateExtension(COMBO_BOX_RULES_KEY) {
      ValidationRules<BeComboBox, T>(control, { it.text as IOptProperty<T> }, lifetime)
    }.Rules.add(rule)
  }
  if (control is BeTextBox) {
    (control as RdBindableBase).getOrCreateExtension(TEXT_BOX_RULES_KEY) {
      ValidationRules<BeTextBox, T>(control, { it.text as IOptProperty<T> }, lifetime)
    }.Rules.add(rule)
  }
}
