// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diff;

/** A tool that shows a diff in a frame. */
public interface FrameDiffTool {
  /** The viewer that shows one diff. */
  interface DiffViewer {
  }
}
