// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.pyi.PyiFile;
import com.jetbrains.python.pyi.PyiFileType;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PythonFileType implements FileType {
  public static final PythonFileType INSTANCE = new PythonFileType();
  /** As in the host, a file keeps one syntax tree while its text stays the same (elements compare by identity). */
  private static final Map<Map.Entry<Project, String>, PyFile> TREES = new ConcurrentHashMap<>();

  static {
    PsiManager.registerParser(INSTANCE, (project, file) -> parse(project, file, false));
    PsiManager.registerParser(PyiFileType.INSTANCE, (project, file) -> parse(project, file, true));
  }

  private static PyFile parse(Project project, VirtualFile file, boolean stub) {
    String text;
    try {
      text = new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    Map.Entry<Project, String> key = Map.entry(project, file.getPath());
    PyFile tree = TREES.get(key);
    if (tree == null || !tree.getText().equals(text)) {
      tree = stub ? new PyiFile(project, file, text) : new PyFile(project, file, text);
      TREES.put(key, tree);
    }
    return tree;
  }

  @Override
  public String getName() { return "Python"; }

  @Override
  public String getDefaultExtension() { return "py"; }
}
