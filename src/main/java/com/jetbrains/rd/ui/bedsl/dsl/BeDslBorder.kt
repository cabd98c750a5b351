package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeControl

/** Draws [border] around this control. */
fun BeControl.withBorder(border: BeBorder): BeControl = apply { this.border.set(border) }
