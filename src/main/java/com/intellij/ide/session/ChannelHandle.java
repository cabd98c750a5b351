package com.intellij.ide.session;

/**
 * The channel a licence session talks to the host's preferences through; its members are reached only through
 * look-ups by number.
 */
public interface ChannelHandle {
}
