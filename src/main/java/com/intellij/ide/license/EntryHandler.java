package com.intellij.ide.license;

/**
 * A {@link RemoteHandler} of one registry entry.
 */
public interface EntryHandler extends RemoteHandler {
}
