// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import java.util.*;

/**
 * Runs the registered index extensions over the project's files when asked (no stored index: each
 * query indexes the files again). Folders whose names start with a dot are skipped.
 */
public class FileBasedIndex {
  private static final FileBasedIndex INSTANCE = new FileBasedIndex();

  public interface InputFilter {
    boolean acceptInput(VirtualFile file);
  }

  public static FileBasedIndex getInstance() { return INSTANCE; }

  public <K> Collection<K> getAllKeys(ID<K, ?> indexId, Project project) {
    Set<K> keys = new LinkedHashSet<>();
    for (VirtualFile file : files(project, GlobalSearchScope.projectScope(project))) keys.addAll(getFileData(indexId, file, project).keySet());
    return keys;
  }

  public <K, V> List<V> getValues(ID<K, V> indexId, K key, GlobalSearchScope scope, Project project) {
    List<V> values = new ArrayList<>();
    for (VirtualFile file : files(project, scope)) {
      Map<K, V> data = getFileData(indexId, file, project);
      if (data.containsKey(key)) values.add(data.get(key));
    }
    return values;
  }

  @SuppressWarnings("unchecked")
  public <K, V> Map<K, V> getFileData(ID<K, V> indexId, VirtualFile file, Project project) {
    for (FileBasedIndexExtension<?, ?> extension : FileBasedIndexExtension.EXTENSION_POINT_NAME.getExtensionList()) {
      if (!extension.getName().equals(indexId)) continue;
      FileBasedIndexExtension<K, V> index = (FileBasedIndexExtension<K, V>)extension;
      if (!index.getInputFilter().acceptInput(file)) return Map.of();
      Map<K, V> data = index.getIndexer().map(new FileContent(project, file));
      return data == null ? Map.of() : data;
    }
    throw new IllegalArgumentException("No index registered as " + indexId);
  }

  private static List<VirtualFile> files(Project project, GlobalSearchScope scope) {
    List<VirtualFile> result = new ArrayList<>();
    // Only files under the project's base folder are walked, so files of other content roots or of
    // libraries never reach an indexer, even when the scope holds them; the real index covers
    // every indexed file.
    VirtualFile root = LocalFileSystem.getInstance().findFileByPath(project.getBasePath());
    if (root != null) collect(root, scope, result);
    return result;
  }

  private static void collect(VirtualFile dir, GlobalSearchScope scope, List<VirtualFile> result) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) {
        if (!child.getName().startsWith(".")) collect(child, scope, result);
      }
      else if (scope.contains(child)) result.add(child);
    }
  }
}
