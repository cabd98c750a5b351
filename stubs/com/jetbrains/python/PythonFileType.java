// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiManager;
import com.jetbrains.python.psi.PyFile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class PythonFileType implements FileType {
  public static final PythonFileType INSTANCE = new PythonFileType();

  static {
    PsiManager.registerParser(INSTANCE, (project, file) -> {
      try {
        return new PyFile(project, file, new String(file.contentsToByteArray(), StandardCharsets.UTF_8));
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
  }

  @Override
  public String getName() { return "Python"; }

  @Override
  public String getDefaultExtension() { return "py"; }
}
