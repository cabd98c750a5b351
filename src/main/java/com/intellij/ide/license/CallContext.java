package com.intellij.ide.license;

/**
 * A visitor that a JsonDispatch call is made on.
 */
public abstract class CallContext extends JsonVisitor {
}
