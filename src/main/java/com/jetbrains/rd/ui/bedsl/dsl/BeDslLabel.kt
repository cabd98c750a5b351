package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel

/** A label showing [text]. */
fun label(text: String): BeLabel = BeLabel().apply { this.text.set(text) }

/** The text a control shows, or null for a control that shows none. */
val BeControl.text: String? get() = (this as? BeAbstractText)?.text?.value
