// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.viewModel.extraction;

/** How a tool window of the backend reaches a remote client. */
public enum ToolWindowExtractorMode {
  DISABLE,
  MIRROR,
  FALLBACK,
  PER_CLIENT,
  PROJECTOR_INSTANCING,
  PROJECTOR_STEALING,
  UNSUPPORTED;

  /** Whether the client can't be shown the tool window at all. */
  public boolean isUnsupported() {
    return this == UNSUPPORTED;
  }
}
