package com.intellij.ide.licensing;

/**
 * The visitor that reads a licence's kind from its stored text; it is answered through look-ups by number.
 */
public final class ResultVisitor3 {
}
