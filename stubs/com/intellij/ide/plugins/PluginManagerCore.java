// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;

/** The loaded plug-ins are the META-INF/plugin.xml descriptors on the class path: their id and version. */
public final class PluginManagerCore {
  public static final PluginManagerCore INSTANCE = new PluginManagerCore();

  /** The descriptors are read from the class path on demand, so they are always there. */
  public static boolean arePluginsInitialized() { return true; }

  /** The plug-ins run from a build, not from their sources. */
  public static boolean isRunningFromSources() { return false; }

  public static IdeaPluginDescriptor[] getPlugins() {
    java.util.List<IdeaPluginDescriptor> plugins = new java.util.ArrayList<>();
    try {
      Enumeration<URL> urls = PluginManagerCore.class.getClassLoader().getResources("META-INF/plugin.xml");
      while (urls.hasMoreElements()) {
        try (InputStream in = urls.nextElement().openStream()) {
          Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
          IdeaPluginDescriptor plugin = getPlugin(PluginId.getId(text(root, "id")));
          if (plugin != null) plugins.add(plugin);
        }
      }
    }
    catch (Exception e) {
      return plugins.toArray(new IdeaPluginDescriptor[0]);
    }
    return plugins.toArray(new IdeaPluginDescriptor[0]);
  }

  public java.util.concurrent.CompletableFuture<java.util.List<IdeaPluginDescriptor>> getEnabledPluginRawList() {
    return java.util.concurrent.CompletableFuture.completedFuture(java.util.Arrays.asList(getPlugins()));
  }

  public static IdeaPluginDescriptor getPlugin(PluginId id) {
    if (id == null) return null;
    String version = read(id.getIdString());
    if (version == null) return null;
    return new IdeaPluginDescriptor() {
      @Override
      public PluginId getPluginId() { return id; }

      @Override
      public String getVersion() { return version.isEmpty() ? null : version; }
    };
  }

  public static boolean isLoaded(String id) { return read(id) != null; }

  /** The descriptor's version ("" when it names none), or null when no descriptor has this id. */
  private static String read(String id) {
    try {
      Enumeration<URL> urls = PluginManagerCore.class.getClassLoader().getResources("META-INF/plugin.xml");
      while (urls.hasMoreElements()) {
        try (InputStream in = urls.nextElement().openStream()) {
          Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
          if (id.equals(text(root, "id"))) return text(root, "version");
        }
      }
    }
    catch (Exception e) {
      return null;
    }
    return null;
  }

  private static String text(Element root, String tag) {
    var nodes = root.getElementsByTagName(tag);
    return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
  }
}
