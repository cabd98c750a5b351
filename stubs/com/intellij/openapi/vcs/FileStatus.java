// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vcs;

/** A file's status in version control, known by its id. */
public final class FileStatus {
  public static final FileStatus NOT_CHANGED = new FileStatus("NOT_CHANGED");
  public static final FileStatus MODIFIED = new FileStatus("MODIFIED");
  public static final FileStatus ADDED = new FileStatus("ADDED");
  public static final FileStatus DELETED = new FileStatus("DELETED");

  private final String myId;

  private FileStatus(String id) { myId = id; }

  public String getId() { return myId; }
}
