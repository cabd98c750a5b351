package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeCommonBehavior
import com.jetbrains.ide.model.uiautomation.BePathSelectionAction
import com.jetbrains.ide.model.uiautomation.BePredefinedBehaviorAction
import com.jetbrains.ide.model.uiautomation.BeUserAction
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.util.lifetime.Lifetime

/** A button showing [text] with which the client lets the user choose a path for the text box that holds it. */
@Suppress("UNUSED_PARAMETER")
fun pathSelectionButton(text: BeAbstractText, lifetime: Lifetime): BeButton = BeButton(text, BePathSelectionAction())

/** A button showing [text] with which the client does [behavior] to its control; [action] runs on each click while [lifetime] lasts. */
fun predefinedBehaviorButton(text: BeAbstractText, lifetime: Lifetime, behavior: BeCommonBehavior, action: () -> Unit): BeButton =
  BeButton(text, BePredefinedBehaviorAction(behavior)).also { button -> button.action.click.advise(lifetime) { action() } }

/** A button showing [text]; [action] runs on each click while [lifetime] lasts. */
fun button(text: String, lifetime: Lifetime, action: () -> Unit): BeButton =
  BeButton(label(text), BeUserAction())
    .also { button -> button.action.click.advise(lifetime) { action() } }
