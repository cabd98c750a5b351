package com.intellij.ide.u.z.u;

/** A licence model type that the panels only hand on and cast; its members are reached by number. */
public interface q {
}
