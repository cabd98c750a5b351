// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Looks files up straight on disk, with no cache: each lookup makes a new object, equal by path,
 * unlike the IDE, which keeps one instance per file.
 */
public class LocalFileSystem extends VirtualFileSystem {
  private static final LocalFileSystem INSTANCE = new LocalFileSystem();

  @Override
  public String getProtocol() { return "file"; }

  public static LocalFileSystem getInstance() { return INSTANCE; }

  public VirtualFile findFileByPath(String path) { return findFileByNioFile(Path.of(path)); }

  public VirtualFile findFileByNioFile(Path path) {
    return Files.exists(path) ? new NioFile(path.toAbsolutePath().normalize()) : null;
  }

  /**
   * No refresh happens here, unlike the IDE's, which refreshes first.
   */
  public VirtualFile refreshAndFindFileByNioFile(Path path) { return findFileByNioFile(path); }

  private static final class NioFile extends VirtualFile implements VirtualFileWithId {
    private static final java.util.Map<Path, Integer> IDS = new java.util.concurrent.ConcurrentHashMap<>();
    private final Path path;

    /** The same path keeps the same id for the whole run. */
    @Override
    public int getId() { return IDS.computeIfAbsent(path, p -> IDS.size() + 1); }

    NioFile(Path path) { this.path = path; }

    @Override
    public String getName() { return path.getFileName() == null ? path.toString() : path.getFileName().toString(); }

    @Override
    public String getPath() { return path.toString().replace('\\', '/'); }

    @Override
    public boolean isDirectory() { return Files.isDirectory(path); }

    @Override
    public boolean exists() { return Files.exists(path); }

    @Override
    public VirtualFile getParent() { return path.getParent() == null ? null : new NioFile(path.getParent()); }

    @Override
    public VirtualFile[] getChildren() {
      if (!isDirectory()) return new VirtualFile[0];
      try (Stream<Path> children = Files.list(path)) {
        return children.sorted().map(NioFile::new).toArray(VirtualFile[]::new);
      }
      catch (IOException e) {
        return new VirtualFile[0];
      }
    }

    @Override
    public byte[] contentsToByteArray() throws IOException { return Files.readAllBytes(path); }

    @Override
    public long getLength() {
      try {
        return Files.size(path);
      }
      catch (IOException e) {
        return 0;
      }
    }

    @Override
    public Path toNioPath() { return path; }

    @Override
    public boolean equals(Object o) { return o instanceof NioFile f && f.path.equals(path); }

    @Override
    public int hashCode() { return path.hashCode(); }
  }
}
