package com.intellij.ide.license;

/**
 * A pending account request, answered later with a {@link ConsentResult}; its members are reached only through
 * look-ups by number.
 */
public interface AsyncRequest {
}
