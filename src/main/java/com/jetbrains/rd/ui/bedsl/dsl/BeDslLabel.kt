package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeLabel

/** A label showing [text]. */
fun label(text: String): BeLabel = BeLabel().apply { this.text.set(text) }
