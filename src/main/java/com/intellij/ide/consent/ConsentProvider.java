package com.intellij.ide.consent;

/** What hands out the consent requests of a holder; its members are reached by number only. */
public interface ConsentProvider {
}
