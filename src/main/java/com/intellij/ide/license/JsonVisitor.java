package com.intellij.ide.license;

/**
 * Receives the objects, fields and values that JsonDispatch reads; its members are reached by the dispatcher's
 * look-ups by number.
 */
public abstract class JsonVisitor {
}
