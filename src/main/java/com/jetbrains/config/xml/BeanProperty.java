package com.jetbrains.config.xml;

/**
 * A bean property as {@link XmlSerializer} reads it; its members are reached only through look-ups by number.
 */
interface BeanProperty {
}
