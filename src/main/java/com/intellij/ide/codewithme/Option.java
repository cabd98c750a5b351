package com.intellij.ide.codewithme;

/** A sharing option of the guest settings; its members are reached by number only. */
public class Option {
}
