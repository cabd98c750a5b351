package com.jetbrains.bean.props;

import java.lang.reflect.Method;

/**
 * One bean property that {@link BeanProperties} found: its name, type, getter and setter.
 */
final class PropertyInfo implements BeanProperty {
  private final String name;
  private final Class type;
  private final Method getter;
  private final Method setter;

  PropertyInfo(String name, Class type, int keyHigh, Method getter, short keyMid, int keyLow, Method setter) {
    this.name = name;
    this.type = type;
    this.getter = getter;
    this.setter = setter;
  }
}
