// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.project.Project;

import java.util.UUID;

/** A deployment server of a project. */
public class WebServerConfig {
  private final String id;
  private String name = "";
  private FileTransferConfig fileTransferConfig = new FileTransferConfig();

  public WebServerConfig(String id) { this.id = id; }

  public static String getNextId() { return UUID.randomUUID().toString(); }

  public String getId() { return id; }

  public String getName() { return name; }

  /** Takes the name, with a number after it when another server of the project has it already. */
  public void setUniqueName(Project project, String name) {
    var servers = GroupedServersConfigManager.getInstance(project).getServers();
    String candidate = name;
    for (int i = 2; ; i++) {
      String taken = candidate;
      if (servers.stream().noneMatch(s -> s != this && s.getName().equals(taken))) break;
      candidate = name + " (" + i + ")";
    }
    this.name = candidate;
  }

  public FileTransferConfig getFileTransferConfig() { return fileTransferConfig; }

  public void setFileTransferConfig(FileTransferConfig fileTransferConfig) { this.fileTransferConfig = fileTransferConfig; }
}
