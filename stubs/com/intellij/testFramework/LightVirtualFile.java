// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.testFramework;

import com.intellij.openapi.vfs.VirtualFile;
import java.nio.charset.StandardCharsets;

/** A file that lives only in memory: a name and a text. */
public class LightVirtualFile extends VirtualFile {
  private final String name;
  private final CharSequence content;

  public LightVirtualFile(String name, CharSequence content) {
    this.name = name;
    this.content = content;
  }

  @Override
  public String getName() { return name; }

  @Override
  public String getPath() { return "/" + name; }

  @Override
  public boolean isDirectory() { return false; }

  @Override
  public VirtualFile getParent() { return null; }

  @Override
  public VirtualFile[] getChildren() { return new VirtualFile[0]; }

  @Override
  public byte[] contentsToByteArray() { return content.toString().getBytes(StandardCharsets.UTF_8); }

  @Override
  public long getLength() { return contentsToByteArray().length; }
}
