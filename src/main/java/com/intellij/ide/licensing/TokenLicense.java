package com.intellij.ide.licensing;

import com.intellij.license.store.ConsentStore;

/**
 * A stored licence given as a token; its members are reached only through look-ups by number.
 */
public interface TokenLicense extends ConsentStore {
}
