package com.jetbrains.bean.props;

/**
 * A bean property as {@link ResponseXmlCodec} reads it; its members are reached only through look-ups by number.
 */
interface BeanProperty {
}
