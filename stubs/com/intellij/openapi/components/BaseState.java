// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.components;

import kotlin.jvm.functions.Function1;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import java.util.*;

/**
 * A settings bean whose properties are declared with the delegates below. Each property keeps its value
 * here by name; every assignment raises the modification count.
 */
public abstract class BaseState {
  final Map<String, Object> values = new LinkedHashMap<>();
  private final List<StoredProperty<Object>> properties = new ArrayList<>();
  private long modificationCount;

  public long getModificationCount() { return modificationCount; }

  public void intIncrementModificationCount() { modificationCount++; }

  /** A property with a default; isDefault tells which values count as the default (left out when saved). */
  @SuppressWarnings("unchecked")
  protected <T> ReadWriteProperty<BaseState, T> property(T defaultValue, Function1<? super T, Boolean> isDefault) {
    Value<T> value = new Value<>(() -> defaultValue);
    value.isDefault = isDefault;
    properties.add((StoredProperty<Object>)(StoredProperty<?>)value);
    return value;
  }

  /** The properties declared with a default, in declaration order. */
  public List<StoredProperty<Object>> __getProperties() { return properties; }

  protected <T> ReadWriteProperty<BaseState, T> property(T defaultValue) { return property(defaultValue, v -> Objects.equals(v, defaultValue)); }

  protected ReadWriteProperty<BaseState, String> string() { return new Value<>(() -> null); }

  protected ReadWriteProperty<BaseState, String> string(String defaultValue) { return new Value<>(() -> defaultValue); }

  protected <K, V> ReadWriteProperty<BaseState, Map<K, V>> map() { return new Value<>(LinkedHashMap::new); }

  protected <E> ReadWriteProperty<BaseState, List<E>> list() { return new Value<>(ArrayList::new); }

  protected <E> ReadWriteProperty<BaseState, TreeSet<E>> treeSet() { return new Value<>(TreeSet::new); }

  /** Copies the property values of from into this state. */
  public void copyFrom(BaseState from) {
    values.putAll(from.values);
    intIncrementModificationCount();
  }

  private interface Initial<T> {
    T create();
  }

  private static final class Value<T> implements ReadWriteProperty<BaseState, T>, StoredProperty<T> {
    private final Initial<T> initial;
    private Function1<? super T, Boolean> isDefault;
    private BaseState owner;
    private String name;

    Value(Initial<T> initial) { this.initial = initial; }

    @Override
    @SuppressWarnings("unchecked")
    public T getValue(BaseState thisRef, KProperty<?> property) {
      owner = thisRef;
      name = property.getName();
      if (!thisRef.values.containsKey(name)) thisRef.values.put(name, initial.create());
      return (T)thisRef.values.get(name);
    }

    @Override
    public void setValue(BaseState thisRef, KProperty<?> property, T value) {
      owner = thisRef;
      name = property.getName();
      thisRef.values.put(name, value);
      thisRef.intIncrementModificationCount();
    }

    @Override
    public String getName() { return name; }

    @Override
    @SuppressWarnings("unchecked")
    public boolean isEqualToDefault() {
      if (owner == null || !owner.values.containsKey(name)) return true;
      return isDefault.invoke((T)owner.values.get(name));
    }
  }
}
