package com.intellij.ide.license;

/**
 * One participant of a licence session: an application with its handler; its members are reached only through
 * look-ups by number.
 */
public interface ProjectRunnable {
}
