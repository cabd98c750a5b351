// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application;

import java.nio.file.Path;

/** Where the host keeps its files; the log folder is the setting {@code idea.log.path}, else {@code log} under the temp folder. */
public final class PathManager {
  private PathManager() {
  }

  public static String getLogPath() {
    return getLogDir().toString();
  }

  /** The host's install folder: the setting {@code idea.home.path}, else the working folder. */
  public static String getHomePath() {
    return System.getProperty("idea.home.path", System.getProperty("user.dir"));
  }

  /** The host's settings folder: the setting {@code idea.config.path}, else {@code config} under the temp folder. */
  public static Path getConfigDir() {
    return Path.of(System.getProperty("idea.config.path", Path.of(System.getProperty("java.io.tmpdir"), "config").toString()));
  }

  public static Path getLogDir() {
    return Path.of(System.getProperty("idea.log.path", Path.of(System.getProperty("java.io.tmpdir"), "log").toString()));
  }
}
