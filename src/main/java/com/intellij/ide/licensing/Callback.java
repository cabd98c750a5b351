package com.intellij.ide.licensing;

/**
 * What a licence action reports its outcome to, and the query a model source answers with a value; its members are
 * reached only through look-ups by number.
 */
public class Callback {
}
