package com.intellij.ide.licensing;

/**
 * A visitor that a JsonDispatcher call is made on.
 */
public abstract class InvocationTarget extends JsonVisitor {
}
