package com.intellij.ide.codewithme.consent;

/** The consent state a sharing option panel is made for; its members are reached by number only. */
public interface ConsentState {
}
