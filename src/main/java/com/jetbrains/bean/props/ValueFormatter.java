package com.jetbrains.bean.props;

/**
 * What the caller of {@link ResponseXmlCodec#formatObject} hands in to format the values written.
 */
public interface ValueFormatter {
}
