package com.intellij.ide.license;

/**
 * The binder of the client's licence session to its models, which the session installs when it is made; its members
 * are reached only through look-ups by number.
 */
public final class ModelBinder {
}
