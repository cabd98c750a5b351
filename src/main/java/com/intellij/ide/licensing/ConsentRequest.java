package com.intellij.ide.licensing;

/** A consent request that a holder submits; its members are reached by number only. */
public interface ConsentRequest {
}
