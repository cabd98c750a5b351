// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.icons;

import com.intellij.openapi.util.IconLoader;
import javax.swing.Icon;

/**
 * Holds each icon the project uses as a static final field, obtained by calling IconLoader.getIcon
 * with a resource path and the AllIcons class; the fields are grouped into nested classes by
 * category, so a group's icons are fetched when that nested class is first initialized.
 */
public final class AllIcons {
  public static final class Actions {
    public static final Icon Back = IconLoader.getIcon("/actions/back.svg", AllIcons.class);
    public static final Icon Close = IconLoader.getIcon("/actions/close.svg", AllIcons.class);
    public static final Icon Copy = IconLoader.getIcon("/actions/copy.svg", AllIcons.class);
    public static final Icon Show = IconLoader.getIcon("/actions/show.svg", AllIcons.class);
    public static final Icon MoveTo2 = IconLoader.getIcon("/actions/MoveTo2.svg", AllIcons.class);
  }

  public static final class General {
    public static final Icon ArrowDown = IconLoader.getIcon("/general/arrowDown.svg", AllIcons.class);
    public static final Icon ArrowRight = IconLoader.getIcon("/general/arrowRight.svg", AllIcons.class);
    public static final Icon ContextHelp = IconLoader.getIcon("/general/contextHelp.svg", AllIcons.class);
    public static final Icon BalloonError = IconLoader.getIcon("/general/balloonError.svg", AllIcons.class);
    public static final Icon InspectionsOK = IconLoader.getIcon("/general/inspectionsOK.svg", AllIcons.class);
    public static final Icon SuccessLogin = IconLoader.getIcon("/general/successLogin.svg", AllIcons.class);
    public static final Icon NotificationWarning = IconLoader.getIcon("/general/notificationWarning.svg", AllIcons.class);
  }

  public static final class Toolwindows {
    public static final Icon ToolWindowProject = IconLoader.getIcon("/toolwindows/toolWindowProject.svg", AllIcons.class);
  }

  public static final class Nodes {
    public static final Icon Plugin = IconLoader.getIcon("/nodes/plugin.svg", AllIcons.class);
    public static final Icon Pluginobsolete = IconLoader.getIcon("/nodes/pluginobsolete.svg", AllIcons.class);
    public static final Icon Unknown = IconLoader.getIcon("/nodes/unknown.svg", AllIcons.class);
  }

  public static final class Plugins {
    public static final Icon PluginLogo = IconLoader.getIcon("/plugins/pluginLogo.svg", AllIcons.class);
    public static final Icon Disabled = IconLoader.getIcon("/plugins/disabled.svg", AllIcons.class);
  }

  public static final class Ide {
    public static final Icon External_link_arrow = IconLoader.getIcon("/ide/external_link_arrow.svg", AllIcons.class);
  }

  public static final class Icons {
    public static final class Ide {
      public static final Icon MenuArrow = IconLoader.getIcon("/icons/ide/menuArrow.svg", AllIcons.class);
    }
  }

  public static final class Debugger {
    public static final Icon Db_muted_disabled_breakpoint = IconLoader.getIcon("/debugger/db_muted_disabled_breakpoint.svg", AllIcons.class);
    public static final Icon Db_muted_breakpoint = IconLoader.getIcon("/debugger/db_muted_breakpoint.svg", AllIcons.class);
    public static final Icon Console = IconLoader.getIcon("/debugger/console.svg", AllIcons.class);
    public static final Icon Db_exception_breakpoint = IconLoader.getIcon("/debugger/db_exception_breakpoint.svg", AllIcons.class);
  }
}
