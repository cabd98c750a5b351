package com.intellij.ide.licensing;

/** The answer to a licence block applied to an asset's task; its members are reached only through look-ups by number. */
interface ApplyResult {
}
