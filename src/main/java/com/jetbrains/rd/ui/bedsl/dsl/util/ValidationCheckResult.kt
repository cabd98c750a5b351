/*
 * Bundles a validation outcome as optional message text, an optional icon and a validation state.
 */
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.ide.model.IconModel

/**
 * Omitted arguments yield an error state with empty text and no icon.
 */
data class ValidationCheckResult(
        val text: String? = "",
        val iconModel: IconModel? = null,
        val states: ValidationStates = ValidationStates.validationError
)
