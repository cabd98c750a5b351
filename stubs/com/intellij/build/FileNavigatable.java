// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.build;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.pom.Navigatable;

/** A build message's place in a file. */
public class FileNavigatable implements Navigatable {
  private final OpenFileDescriptor fileDescriptor;

  public FileNavigatable(OpenFileDescriptor fileDescriptor) {
    this.fileDescriptor = fileDescriptor;
  }

  public OpenFileDescriptor getFileDescriptor() {
    return fileDescriptor;
  }
}
