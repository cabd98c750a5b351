// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.pyi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.python.psi.PyElement;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.resolve.RatedResolveResult;
import java.util.List;

/** A Python stub file (.pyi): the declarations of a module, read like a .py file. */
public class PyiFile extends PyFile {
  public PyiFile(Project project, VirtualFile virtualFile, String text) { super(project, virtualFile, text); }

  /** The top-level class, function or variable of the name. */
  public List<RatedResolveResult> multiResolveName(String name, boolean exported) {
    PyElement member = findTopLevelMember(name);
    return member == null ? List.of() : List.of(new RatedResolveResult(RatedResolveResult.RATE_NORMAL, member));
  }
}
