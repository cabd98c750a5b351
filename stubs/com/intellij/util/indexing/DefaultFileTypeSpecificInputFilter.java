// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.indexing;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import java.util.List;

public class DefaultFileTypeSpecificInputFilter implements FileBasedIndex.InputFilter {
  private final List<FileType> fileTypes;

  public DefaultFileTypeSpecificInputFilter(FileType... fileTypes) { this.fileTypes = List.of(fileTypes); }

  @Override
  public boolean acceptInput(VirtualFile file) {
    FileType type = PsiManager.fileTypeOf(file);
    return type != null && fileTypes.contains(type);
  }
}
