// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ssh;

import com.intellij.openapi.util.Key;
import com.intellij.remote.AuthType;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.ssh.rsync.RsyncStatusService;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class RSyncUtil {
  private RSyncUtil() { }

  private static final Key<String> OUTPUT = Key.create("rsync output");

  /**
   * Lists the credentials' working directory with rsync over ssh (no password prompt: keys only), passing each
   * output line and then the exit code to the indicator.
   */
  public static void testConnection(RemoteCredentialsHolder credentials, IndicatorWrapper indicator) {
    StringBuilder ssh = new StringBuilder("ssh -p " + credentials.getPort() + " -o BatchMode=yes -o StrictHostKeyChecking=accept-new");
    if (credentials.getAuthType() != AuthType.PASSWORD && credentials.getPrivateKeyFile() != null) ssh.append(" -i '").append(credentials.getPrivateKeyFile()).append("'");
    String directory = credentials.getWorkingDirectory() == null ? "" : credentials.getWorkingDirectory();
    List<String> command = new ArrayList<>(List.of(RsyncStatusService.INSTANCE.getRsyncCommand(), "--list-only", "-e", ssh.toString(),
                                                   credentials.getUserName() + "@" + credentials.getHost() + ":" + directory + "/"));
    int exitCode;
    try {
      Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
        for (String line; (line = reader.readLine()) != null; ) {
          indicator.checkCanceled();
          indicator.addText(line, OUTPUT);
        }
      }
      exitCode = process.waitFor();
    }
    catch (IOException e) {
      indicator.addText(String.valueOf(e.getMessage()), OUTPUT);
      exitCode = -1;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      exitCode = -1;
    }
    indicator.finished(exitCode);
  }

  /** Receives the output and the end of an rsync run. */
  public interface IndicatorWrapper {
    boolean isCanceled();

    void checkCanceled();

    void addText(String text, Key<?> key);

    void finished(int exitCode);
  }
}
