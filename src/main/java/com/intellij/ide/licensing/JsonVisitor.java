package com.intellij.ide.licensing;

/**
 * Receives the objects, fields and values that JsonDispatcher reads; its members are reached by the dispatcher's
 * look-ups by number.
 */
public abstract class JsonVisitor {
}
