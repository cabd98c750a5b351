// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package icons;

import com.intellij.openapi.util.IconLoader;
import javax.swing.Icon;

public final class PythonIcons {
  public static final class Python {
    public static final Icon DataView = IconLoader.getIcon("/icons/com/jetbrains/python/dataView.svg", PythonIcons.class);
  }
}
