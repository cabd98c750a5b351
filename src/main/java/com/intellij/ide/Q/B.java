package com.intellij.ide.Q;

/** The source a licence state holder is made for; its members are reached by number. */
public interface B {
}
