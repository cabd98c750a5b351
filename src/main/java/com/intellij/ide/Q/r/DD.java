package com.intellij.ide.Q.r;

/** A licence handler of {@link D_} that is stopped by number when it is replaced. */
class DD implements com.intellij.ide.Q.P<Object> {
}
