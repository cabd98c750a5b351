package com.intellij.ide.licensing;

/** The query a model source answers with a flag; it is answered through look-ups by number. */
public final class BooleanFilter {
}
