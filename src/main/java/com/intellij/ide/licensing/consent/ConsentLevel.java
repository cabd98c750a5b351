package com.intellij.ide.licensing.consent;

/** The consent level a licence session's checker works at; its members are reached by number only. */
public interface ConsentLevel {
}
