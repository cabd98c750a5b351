package com.jetbrains.config.xml;

/**
 * A small pool of reusable objects (the XML document builders of {@link XmlSerializer}), made by the given factory;
 * its lease and release are reached only through look-ups by number.
 */
final class ObjectPool<T> {
    private final int capacity;
    private final Object factory;

    ObjectPool(long key, int capacity, Object factory) {
        this.capacity = capacity;
        this.factory = factory;
    }
}
