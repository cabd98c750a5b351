package com.jetbrains.bean.props;

/**
 * One document builder borrowed from a {@link ParserPool}.
 */
final class DocumentBuilderSource {
}
