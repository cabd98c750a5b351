package com.intellij.ide.codewithme.permissions.model;

/** The state of a guest connection that the permissions panel watches; its members are reached by number only. */
public interface ConnectionState {
}
