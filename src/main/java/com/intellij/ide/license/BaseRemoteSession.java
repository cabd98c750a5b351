package com.intellij.ide.license;

/**
 * The base of the licence sessions. It also holds the flow flags that the licence classes read.
 */
public abstract class BaseRemoteSession {
    private static String[] flags;

    public static String[] snapshot() {
        return flags;
    }

    public static String[] getFlags() {
        return flags;
    }
}
