package com.intellij.ide.licensing;

/**
 * The account information the licence session hands out (its members are reached only through look-ups by number),
 * and the holder of the flow flags that the account reader and the agreement updater set, and the agreement updater reads.
 */
public final class Option {
    private static String[] flags;

    public static void setFlags(String[] value) {
        flags = value;
    }

    public static void setFlowState(String[] value) {
        flags = value;
    }

    public static String[] getFlowState() {
        return flags;
    }
}
