// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

/** Builds the PSI of a file through the parser registered for its file type; files of other types have none. */
public class PsiManager {
  private static final Map<Project, PsiManager> INSTANCES = new ConcurrentHashMap<>();
  private static final List<FileType> FILE_TYPES = new ArrayList<>();
  private static final Map<FileType, BiFunction<Project, VirtualFile, PsiFile>> PARSERS = new ConcurrentHashMap<>();
  private final Project project;

  private PsiManager(Project project) { this.project = project; }

  public static PsiManager getInstance(Project project) { return INSTANCES.computeIfAbsent(project, PsiManager::new); }

  /** Called by the stand-ins of language support once, when their file type is created. */
  public static synchronized void registerParser(FileType type, BiFunction<Project, VirtualFile, PsiFile> parser) {
    FILE_TYPES.add(type);
    PARSERS.put(type, parser);
  }

  public static synchronized FileType fileTypeOf(VirtualFile file) {
    // The host's own Python file type and those the descriptor registers; creating them registers their parsers.
    com.jetbrains.python.PythonFileType.INSTANCE.getName();
    try {
      new com.intellij.openapi.extensions.ExtensionPointName<FileType>("com.intellij.fileType").getExtensionList();
    }
    catch (IllegalStateException e) {
      // a file type whose class is not in this build: its files stay without PSI
    }
    for (FileType type : FILE_TYPES) {
      if (type.getDefaultExtension().equalsIgnoreCase(file.getExtension() == null ? "" : file.getExtension())) return type;
    }
    return null;
  }

  public Project getProject() { return project; }

  public PsiFile findFile(VirtualFile file) {
    if (file == null || file.isDirectory()) return null;
    FileType type = fileTypeOf(file);
    return type == null ? null : PARSERS.get(type).apply(project, file);
  }
}
