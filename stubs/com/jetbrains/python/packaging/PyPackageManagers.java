// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.python.packaging;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.webcore.packaging.InstalledPackage;
import com.intellij.webcore.packaging.PackageManagementService;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The packages of an interpreter are what its pip lists. */
public class PyPackageManagers {
  private static final PyPackageManagers INSTANCE = new PyPackageManagers();

  public static PyPackageManagers getInstance() { return INSTANCE; }

  /**
   * The project argument is ignored here and pip is run anew on each call, while the IDE builds
   * its service for both the project and the SDK.
   */
  public PackageManagementService getManagementService(Project project, Sdk sdk) {
    return new PackageManagementService() {
      @Override
      public List<InstalledPackage> getInstalledPackagesList() throws IOException {
        Process process = new ProcessBuilder(sdk.getHomePath(), "-m", "pip", "list", "--format=json", "--disable-pip-version-check")
          .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
          if (process.waitFor() != 0) throw new IOException("pip list failed with exit code " + process.exitValue());
        }
        catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          throw new IOException(e);
        }
        List<InstalledPackage> result = new ArrayList<>();
        for (JsonElement p : JsonParser.parseString(output).getAsJsonArray()) {
          result.add(new InstalledPackage(p.getAsJsonObject().get("name").getAsString(), p.getAsJsonObject().get("version").getAsString()));
        }
        return result;
      }
    };
  }
}
