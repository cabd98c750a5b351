package com.jetbrains.config.xml;

/**
 * The entity table an {@link HtmlEscaper} escapes with; its members are reached only through look-ups by number.
 */
interface EscapeConfig {
}
