package com.intellij.ide.consent;

/**
 * The texts of a licence view's settings action, as the default messages give them; its members are reached only
 * through look-ups by number.
 */
public interface ActionText {
}
