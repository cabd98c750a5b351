// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The content of one file handed to an indexer. */
public class FileContent {
  private final Project project;
  private final VirtualFile file;

  public FileContent(Project project, VirtualFile file) {
    this.project = project;
    this.file = file;
  }

  public Project getProject() { return project; }

  public VirtualFile getFile() { return file; }

  public String getFileName() { return file.getName(); }

  public byte[] getContent() {
    try {
      return file.contentsToByteArray();
    }
    catch (IOException e) {
      return new byte[0];
    }
  }

  public CharSequence getContentAsText() { return new String(getContent(), StandardCharsets.UTF_8); }

  public PsiFile getPsiFile() { return PsiManager.getInstance(project).findFile(file); }
}
