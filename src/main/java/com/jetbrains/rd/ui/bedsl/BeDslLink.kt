package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime

/** A link showing this text that opens [url]. */
@Suppress("UNUSED_PARAMETER")
fun String.link(lifetime: Lifetime, url: String): BeLink = BeLink(url).also { it.text.set(this) }

/** A link showing [text] that opens no page: [action] runs on each click while [lifetime] lasts. */
fun link(text: String, lifetime: Lifetime, action: () -> Unit): BeLink =
  BeLink("").also { link -> link.text.set(text); link.click.advise(lifetime) { action() } }
