// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.eventLog.fus;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

/** Gives this machine's id, salted and hashed so that it cannot be read back. */
public final class MachineIdManager {
  public static final MachineIdManager INSTANCE = new MachineIdManager();

  private MachineIdManager() {
  }

  /** The SHA-256 of the salt and the machine id, or null when the machine has no readable id. */
  public String getAnonymizedMachineId(String salt) {
    try {
      Path file = Path.of("/etc/machine-id");
      if (!Files.isReadable(file)) return null;
      String id = Files.readString(file).trim();
      if (id.isEmpty()) return null;
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      return HexFormat.of().formatHex(digest.digest((salt + id).getBytes(StandardCharsets.UTF_8)));
    }
    catch (Exception e) {
      return null;
    }
  }
}
