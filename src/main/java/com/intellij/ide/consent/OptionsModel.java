package com.intellij.ide.consent;

/** The model of the consent options that the consent dialog shows; its members are reached by number only. */
public interface OptionsModel {
}
