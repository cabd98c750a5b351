package com.intellij.ide.collab.model;

/** The value of a consent that the consent dialog applies; its members are reached by number only. */
public interface ConsentValue {
}
