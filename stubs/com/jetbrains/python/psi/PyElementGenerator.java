// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi;

import com.intellij.openapi.project.Project;

/** Makes PSI elements from text, in a file of their own. */
public final class PyElementGenerator {
  private final Project project;

  private PyElementGenerator(Project project) { this.project = project; }

  public static PyElementGenerator getInstance(Project project) { return new PyElementGenerator(project); }

  public PyExpression createExpressionFromText(LanguageLevel level, String text) {
    PyFile file = new PyFile(project, null, text);
    PyStatement statement = file.getStatements().isEmpty() ? null : file.getStatements().get(0);
    if (!(statement instanceof PyExpressionStatement)) throw new IllegalArgumentException("Not an expression: " + text);
    return ((PyExpressionStatement)statement).getExpression();
  }
}
