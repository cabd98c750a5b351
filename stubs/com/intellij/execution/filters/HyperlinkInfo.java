// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;

/** Where a link in a console leads. */
public interface HyperlinkInfo {
  void navigate(Project project);

  /** Whether the link is one of those the next/previous-occurrence actions go through. */
  default boolean includeInOccurenceNavigation() { return true; }
}
