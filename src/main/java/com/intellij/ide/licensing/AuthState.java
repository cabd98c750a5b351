package com.intellij.ide.licensing;

/** The authorisation state a consent holder reads its provider of type T from; its members are reached by number only. */
public interface AuthState<T> {
}
