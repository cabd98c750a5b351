package com.jetbrains.bean.props;

/**
 * The factory of the document builders that {@link ResponseXmlCodec} pools.
 */
final class DocumentBuilderSupplier {
}
