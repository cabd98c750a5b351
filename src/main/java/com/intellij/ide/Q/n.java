package com.intellij.ide.Q;

/** A licence handler that is told when it is replaced; it is told by number. */
public interface n {
}
