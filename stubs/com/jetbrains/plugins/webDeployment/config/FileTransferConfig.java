// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.ssh.config.unified.SshConfig;

/** How files reach a deployment server. */
public class FileTransferConfig {
  private SshConfig sshConfig;

  public SshConfig getSshConfig() { return sshConfig; }

  public void setSshConfig(SshConfig sshConfig) { this.sshConfig = sshConfig; }
}
