// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ssh.config.unified;

import com.intellij.remote.AuthType;

/** A saved SSH connection: host, port, user and how it authenticates. */
public class SshConfig {
  private final String id;
  private final String host;
  private final int port;
  private final String username;
  private final AuthType authType;
  private final String privateKey;

  public SshConfig(String id, String host, int port, String username, AuthType authType, String privateKey) {
    this.id = id;
    this.host = host;
    this.port = port;
    this.username = username;
    this.authType = authType;
    this.privateKey = privateKey;
  }

  public String getId() { return id; }

  public String getHost() { return host; }

  public int getPort() { return port; }

  public String getUsername() { return username; }

  public AuthType getAuthType() { return authType; }

  public String getPrivateKey() { return privateKey; }

  public String getName() { return getPresentableShortName(); }

  public String getPresentableShortName() { return username + "@" + host + ":" + port; }
}
