package com.jetbrains.config.xml;

import java.lang.reflect.Method;

/**
 * One bean property that {@link PropertyReflector} found: its name, type, getter and setter.
 */
final class PropertyEntry implements BeanProperty {
    private final String name;
    private final Class type;
    private final Method getter;
    private final Method setter;

    PropertyEntry(int keyHigh, String name, int keyMid, Class type, Method getter, char keyLow, Method setter) {
        this.name = name;
        this.type = type;
        this.getter = getter;
        this.setter = setter;
    }
}
