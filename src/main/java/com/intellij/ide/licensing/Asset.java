package com.intellij.ide.licensing;

/**
 * A licensed asset of the client's licence session (the product or a plug-in it syncs); its members are reached only
 * through look-ups by number.
 */
public interface Asset {
}
