// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.project.Project;
import com.intellij.util.PathMapping;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The deployment servers of a project and the path mappings of each. */
public final class GroupedServersConfigManager {
  private static final Map<Project, GroupedServersConfigManager> INSTANCES = new ConcurrentHashMap<>();
  private final List<WebServerConfig> servers = new CopyOnWriteArrayList<>();
  private final Map<String, List<PathMapping>> pathMappings = new ConcurrentHashMap<>();

  public static GroupedServersConfigManager getInstance(Project project) {
    return INSTANCES.computeIfAbsent(project, k -> new GroupedServersConfigManager());
  }

  public List<WebServerConfig> getServers() { return servers; }

  public void addServer(WebServerConfig server) { servers.add(server); }

  public List<PathMapping> getPathMappings(String serverId) { return pathMappings.getOrDefault(serverId, List.of()); }

  public void setPathMappings(String serverId, List<PathMapping> mappings) { pathMappings.put(serverId, List.copyOf(mappings)); }
}
