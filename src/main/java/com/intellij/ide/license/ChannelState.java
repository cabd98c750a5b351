package com.intellij.ide.license;

/**
 * The state of an application's link; its constants are reached by number only.
 */
public enum ChannelState {
}
