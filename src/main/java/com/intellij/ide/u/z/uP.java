package com.intellij.ide.u.z;

/** The client licence session; its members are reached by number. */
public interface uP {
}
