package com.intellij.license.N;

/** Permissions of a licence, handed on and cast; its members are reached by number. */
public interface N {
}
