// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
// The host's code analysis, which finds the files with problems, is not rebuilt: here no file has problems.
package com.intellij.problems;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;

/** The files of a project that hold problems. */
@Service(Service.Level.PROJECT)
public final class WolfTheProblemSolver {
  public static WolfTheProblemSolver getInstance(Project project) {
    return project.getService(WolfTheProblemSolver.class);
  }

  public boolean hasProblemFilesBeneath(Condition<? super VirtualFile> condition) {
    return false;
  }
}
