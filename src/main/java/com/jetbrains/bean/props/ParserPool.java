package com.jetbrains.bean.props;

/**
 * A small pool of reusable objects (the XML document builders of {@link ResponseXmlCodec}), made by the given factory;
 * its borrow and release are reached only through look-ups by number.
 */
final class ParserPool<T> {
  private final int capacity;
  private final Object factory;

  ParserPool(int capacity, int keyHigh, short keyMid, Object factory, int keyLow) {
    this.capacity = capacity;
    this.factory = factory;
  }
}
