// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide;

/** A place that can show a file: a project view pane. */
public interface SelectInTarget {
}
