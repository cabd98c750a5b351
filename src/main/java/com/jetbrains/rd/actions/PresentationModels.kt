package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.jetbrains.rd.ide.model.ActionPresentationModel

/** The model of this presentation of [action], as the client shows it; an action without text shows its template's. */
fun Presentation.toModel(action: AnAction): ActionPresentationModel =
  ActionPresentationModel(text ?: action.templatePresentation.text, description, isEnabled, isVisible)
