// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps other code's data by key; a null value removes the key. */
public class UserDataHolderBase implements UserDataHolder {
  private final Map<Key<?>, Object> data = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public <T> T getUserData(Key<T> key) {
    return (T)data.get(key);
  }

  public <T> void putUserData(Key<T> key, T value) {
    if (value == null) data.remove(key);
    else data.put(key, value);
  }
}
