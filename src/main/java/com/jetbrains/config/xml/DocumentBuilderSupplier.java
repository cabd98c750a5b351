package com.jetbrains.config.xml;

/**
 * The factory of the document builders that {@link XmlSerializer} pools.
 */
final class DocumentBuilderSupplier {
}
