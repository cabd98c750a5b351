package com.intellij.ide.Q;

/** A licence handler of a licence state holder; its members are reached by number. */
public interface P<T> {
}
