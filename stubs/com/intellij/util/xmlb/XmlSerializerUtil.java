// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.xmlb;

import com.intellij.openapi.components.BaseState;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class XmlSerializerUtil {
  /** Copies the state of from into to: a BaseState's properties, else every non-static field. */
  public static <T> void copyBean(T from, T to) {
    if (from instanceof BaseState f && to instanceof BaseState t) {
      t.copyFrom(f);
      return;
    }
    for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (Modifier.isStatic(field.getModifiers())) continue;
        try {
          field.setAccessible(true);
          field.set(to, field.get(from));
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }
}
