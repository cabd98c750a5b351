package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime

/** A link showing this text that opens [url]. */
@Suppress("UNUSED_PARAMETER")
fun String.link(lifetime: Lifetime, url: String): BeLink = BeLink(url).also { it.text.set(this) }
