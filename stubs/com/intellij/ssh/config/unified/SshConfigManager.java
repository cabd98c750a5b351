// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ssh.config.unified;

import com.intellij.openapi.project.Project;
import com.intellij.remote.AuthType;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SSH configurations of a project, or of the application for a null project. Secrets stay out of them. */
public final class SshConfigManager {
  private static final Map<Object, SshConfigManager> INSTANCES = new ConcurrentHashMap<>();
  private final List<SshConfig> configs = new CopyOnWriteArrayList<>();

  public static SshConfigManager getInstance(Project project) {
    return INSTANCES.computeIfAbsent(project == null ? SshConfigManager.class : project, k -> new SshConfigManager());
  }

  public List<SshConfig> getConfigs() { return configs; }

  /** Adds a configuration for the host, port (as text) and user; an equal one already there is reused. */
  public SshConfig register(boolean projectLevel, String host, String port, String proxyHost, String username, AuthType authType,
                            String password, String passphrase, boolean savePassword, boolean savePassphrase,
                            String privateKey, String customName) {
    int portNumber = Integer.parseInt(port.trim());
    for (SshConfig config : configs) {
      if (config.getHost().equals(host) && config.getPort() == portNumber && config.getUsername().equals(username) &&
          config.getAuthType() == authType) {
        return config;
      }
    }
    SshConfig config = new SshConfig(UUID.randomUUID().toString(), host, portNumber, username, authType, privateKey);
    configs.add(config);
    return config;
  }
}
