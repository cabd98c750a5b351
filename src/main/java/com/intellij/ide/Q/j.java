package com.intellij.ide.Q;

/** A licence state value; its members are reached by number. */
public interface j {
}
