// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diff.requests;

/** What one diff compares. */
public abstract class DiffRequest {
}
