// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.remote;

/** Where and how to connect over SSH: host, port, user, authentication, and the folder to work in there. */
public class RemoteCredentialsHolder {
  private String host;
  private int port = 22;
  private String userName;
  private AuthType authType = AuthType.PASSWORD;
  private String password;
  private String privateKeyFile;
  private String passphrase;
  private String workingDirectory;

  public String getHost() { return host; }

  public void setHost(String host) { this.host = host; }

  public int getPort() { return port; }

  public void setPort(int port) { this.port = port; }

  public String getUserName() { return userName; }

  public void setUserName(String userName) { this.userName = userName; }

  public AuthType getAuthType() { return authType; }

  public void setAuthType(AuthType authType) { this.authType = authType; }

  public String getPassword() { return password; }

  public void setPassword(String password) { this.password = password; }

  public String getPrivateKeyFile() { return privateKeyFile; }

  public void setPrivateKeyFile(String privateKeyFile) { this.privateKeyFile = privateKeyFile; }

  public String getPassphrase() { return passphrase; }

  public void setPassphrase(String passphrase) { this.passphrase = passphrase; }

  public String getWorkingDirectory() { return workingDirectory; }

  public void setWorkingDirectory(String workingDirectory) { this.workingDirectory = workingDirectory; }
}
