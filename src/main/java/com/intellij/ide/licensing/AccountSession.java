package com.intellij.ide.licensing;

/** The account session a consent is asked for; its members are reached by number only. */
public interface AccountSession {
}
