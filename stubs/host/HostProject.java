// Stand-in of the host IDE (the IDE itself cannot be had here): the application and project the launcher runs.
package host;

import com.intellij.openapi.project.Project;
import java.nio.file.Path;
import java.util.Map;

/** A project opened on a folder. */
public class HostProject extends ServiceContainer implements Project {
  private final Path folder;

  public HostProject(Path folder) {
    super(PluginRegistry.getInstance().projectListeners);
    this.folder = folder.toAbsolutePath().normalize();
    com.intellij.openapi.project.ex.ProjectManagerEx.projectOpened(this);
  }

  private static HostProject defaultProject;

  /** The host's default project (made on first use): never open, not listed among the open projects. */
  public static synchronized Project defaultProject() {
    if (defaultProject == null) {
      defaultProject = new HostProject(Path.of(System.getProperty("java.io.tmpdir"))) {
        @Override
        public boolean isOpen() { return false; }

        @Override
        public boolean isDefault() { return true; }
      };
    }
    return defaultProject;
  }

  @Override
  protected Map<String, String> registered() {
    return PluginRegistry.getInstance().projectServices;
  }

  @Override
  public String getName() { return String.valueOf(folder.getFileName()); }

  @Override
  public String getBasePath() { return folder.toString().replace('\\', '/'); }

  @Override
  public boolean isOpen() { return !isDisposed(); }

  @Override
  public boolean isDefault() { return false; }

  @Override
  public String toString() { return "Project(" + getName() + ")"; }
}
