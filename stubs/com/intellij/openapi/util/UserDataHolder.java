// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util;

/** An object that other code may keep its own data with, for as long as the object lives. */
public interface UserDataHolder {
  default <T> T getUserData(Key<T> key) {
    UserDataHolderBase data = Data.OF_HOLDER.get(this);
    return data == null ? null : data.getUserData(key);
  }

  default <T> void putUserData(Key<T> key, T value) {
    Data.OF_HOLDER.computeIfAbsent(this, holder -> new UserDataHolderBase()).putUserData(key, value);
  }

  final class Data {
    private static final java.util.Map<UserDataHolder, UserDataHolderBase> OF_HOLDER =
      java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private Data() {
    }
  }
}
