package com.intellij.ide.licensing;

/** The query a model source answers with the detail text of a licence; it is answered through look-ups by number. */
public final class TextOptions {
}
