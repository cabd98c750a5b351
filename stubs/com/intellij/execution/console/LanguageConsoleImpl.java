// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.console;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;

/** A console with an input line. Like its base, this stand-in shows text in a text area and has no editors. */
public class LanguageConsoleImpl extends ConsoleViewImpl {
  public LanguageConsoleImpl(Project project) { super(project, false); }

  /** The editor of the input line; none here. */
  public EditorEx getConsoleEditor() { return null; }
}
