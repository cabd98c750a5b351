package com.intellij.ide.license;

/**
 * What a licence session hands an application's link to; its members are reached only through look-ups by number.
 */
public interface RemoteHandler {
}
