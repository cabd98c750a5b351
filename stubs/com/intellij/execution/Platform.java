// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution;

/** The operating system family of a machine. */
public enum Platform { WINDOWS, UNIX }
