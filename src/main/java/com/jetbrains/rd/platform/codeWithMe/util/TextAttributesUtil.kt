package com.jetbrains.rd.platform.codeWithMe.util

import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.rd.ide.model.RdTextAttributes
import java.awt.Color

/** The text attributes that came over the protocol, as the host's. */
fun RdTextAttributes.toInstance(): SimpleTextAttributes = SimpleTextAttributes(style, foreground?.let { Color(it) })
