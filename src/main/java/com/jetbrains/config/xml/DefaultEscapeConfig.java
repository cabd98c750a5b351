package com.jetbrains.config.xml;

/**
 * The entity table that a new {@link HtmlEscaper} starts with.
 */
final class DefaultEscapeConfig implements EscapeConfig {
}
