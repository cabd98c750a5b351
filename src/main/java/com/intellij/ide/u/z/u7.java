package com.intellij.ide.u.z;

/** Context of the licence panels; its members are reached by number. */
public interface u7 {
}
