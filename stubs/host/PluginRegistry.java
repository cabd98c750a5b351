// Stand-in of the host IDE (the IDE itself cannot be had here): the plug-in loader part of the launcher.
package host;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Reads META-INF/plugin.xml: services, extensions, actions and listeners. */
public final class PluginRegistry {
  public record Entry(String tag, Map<String, String> attributes) {
    public String get(String name) { return attributes.get(name); }
  }

  private static volatile PluginRegistry instance;

  /** Interface (or implementation) class name -> implementation class name. */
  public final Map<String, String> applicationServices = new LinkedHashMap<>();
  public final Map<String, String> projectServices = new LinkedHashMap<>();
  /** Project services of one kind of client (its "client" attribute): each client project session has its own. */
  public final Map<String, Entry> clientProjectServices = new LinkedHashMap<>();
  /** Application services of one kind of client (its "client" attribute): each client session has its own. */
  public final Map<String, Entry> clientApplicationServices = new LinkedHashMap<>();
  /** Qualified extension point name -> its entries, in descriptor order. */
  public final Map<String, List<Entry>> extensionEntries = new LinkedHashMap<>();
  public final List<Entry> actionEntries = new ArrayList<>();
  public final List<Entry> applicationListeners = new ArrayList<>();
  public final List<Entry> projectListeners = new ArrayList<>();
  private final Map<String, List<Object>> extensionInstances = new ConcurrentHashMap<>();

  public static PluginRegistry getInstance() {
    PluginRegistry result = instance;
    if (result == null) {
      synchronized (PluginRegistry.class) {
        if (instance == null) instance = load();
        result = instance;
      }
    }
    return result;
  }

  private static PluginRegistry load() {
    PluginRegistry registry = new PluginRegistry();
    try {
      Enumeration<URL> urls = PluginRegistry.class.getClassLoader().getResources("META-INF/plugin.xml");
      while (urls.hasMoreElements()) {
        try (InputStream in = urls.nextElement().openStream()) {
          registry.read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read META-INF/plugin.xml", e);
    }
    return registry;
  }

  private String pluginId;

  /** The descriptor's <id>. */
  public String pluginId() { return pluginId; }

  private void read(Document document) {
    Element root = document.getDocumentElement();
    for (Element id : children(root, "id")) pluginId = id.getTextContent().trim();
    for (Element extensions : children(root, "extensions")) {
      String ns = extensions.getAttribute("defaultExtensionNs");
      for (Element e : children(extensions, null)) {
        Entry entry = entry(e);
        switch (e.getTagName()) {
          // A client-level one (its "client" attribute) is made by each client session (ClientAppSession.getService), not by the application
          case "applicationService" -> {
            if (entry.get("client") != null) clientApplicationServices.put(serviceKey(entry), entry);
            else applicationServices.put(serviceKey(entry), entry.get("serviceImplementation"));
          }
          case "projectService" -> {
            if (entry.get("client") != null) clientProjectServices.put(serviceKey(entry), entry);
            else projectServices.put(serviceKey(entry), entry.get("serviceImplementation"));
          }
          default -> extensionEntries.computeIfAbsent(ns.isEmpty() ? e.getTagName() : ns + "." + e.getTagName(), k -> new ArrayList<>()).add(entry);
        }
      }
    }
    for (Element actions : children(root, "actions")) collectActions(actions);
    for (Element listeners : children(root, "applicationListeners")) children(listeners, "listener").forEach(l -> applicationListeners.add(entry(l)));
    for (Element listeners : children(root, "projectListeners")) children(listeners, "listener").forEach(l -> projectListeners.add(entry(l)));
  }

  private void collectActions(Element parent) {
    for (Element e : children(parent, null)) {
      if (e.getTagName().equals("action")) actionEntries.add(entry(e));
      else if (e.getTagName().equals("group")) {
        if (e.hasAttribute("class")) actionEntries.add(entry(e));
        collectActions(e);
      }
    }
  }

  private static String serviceKey(Entry entry) {
    String key = entry.get("serviceInterface");
    return key != null ? key : entry.get("serviceImplementation");
  }

  private static Entry entry(Element e) {
    Map<String, String> attributes = new LinkedHashMap<>();
    for (int i = 0; i < e.getAttributes().getLength(); i++) {
      Node a = e.getAttributes().item(i);
      attributes.put(a.getNodeName(), a.getNodeValue());
    }
    return new Entry(e.getTagName(), attributes);
  }

  private static List<Element> children(Element parent, String tag) {
    List<Element> result = new ArrayList<>();
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      if (nodes.item(i) instanceof Element e && (tag == null || e.getTagName().equals(tag))) result.add(e);
    }
    return result;
  }

  /** Instances of the extensions registered under the point; each entry names its class in one of the usual attributes. */
  public List<Object> extensions(String pointName) {
    return extensionInstances.computeIfAbsent(pointName, name -> {
      List<Object> result = new ArrayList<>();
      for (Entry entry : extensionEntries.getOrDefault(name, List.of())) {
        String className = firstOf(entry, "implementation", "implementationClass", "instance", "class", "factoryClass", "provider");
        if (className == null) result.add(entry);
        else {
          // As the host does, an extension that cannot be created is reported and left out; the others still run
          try {
            result.add(instantiate(className, null));
          }
          catch (RuntimeException | LinkageError e) {
            System.out.println("[error] extension " + className + ": " + e);
          }
        }
      }
      return Collections.unmodifiableList(result);
    });
  }

  private static String firstOf(Entry entry, String... names) {
    for (String n : names) if (entry.get(n) != null) return entry.get(n);
    return null;
  }

  /** Registers every action of the descriptor with the action manager; one that can't be created is reported and left out, as the host does. */
  public void registerActions() {
    for (Entry entry : actionEntries) {
      AnAction action;
      try {
        action = (AnAction)instantiate(entry.get("class"), null);
      }
      catch (RuntimeException | LinkageError e) {
        System.out.println("[error] action " + entry.get("id") + ": " + e.getMessage());
        continue;
      }
      if (entry.get("text") != null && action.getTemplatePresentation().getText() == null) {
        action.getTemplatePresentation().setText(entry.get("text"));
      }
      ActionManager.getInstance().registerAction(entry.get("id"), action);
    }
  }

  public List<Object> listeners(List<Entry> entries, String topicClass, Project project) {
    List<Object> result = new ArrayList<>();
    for (Entry entry : entries) {
      if (!topicClass.equals(entry.get("topic"))) continue;
      // As the host does, a listener that cannot be created is reported and left out; the others still hear
      try {
        result.add(instantiate(entry.get("class"), project));
      }
      catch (RuntimeException | LinkageError e) {
        System.out.println("[error] listener " + entry.get("class") + ": " + e);
      }
    }
    return result;
  }

  /** Creates a class the way the host does: a Kotlin object's INSTANCE, or the constructor taking the project, the owner or nothing. */
  public static Object instantiate(String className, ComponentManager owner) {
    try {
      Class<?> type = Class.forName(className, true, PluginRegistry.class.getClassLoader());
      try {
        return type.getField("INSTANCE").get(null);
      }
      catch (NoSuchFieldException ignored) {
      }
      for (Constructor<?> c : type.getDeclaredConstructors()) {
        Class<?>[] params = c.getParameterTypes();
        Object[] args = new Object[params.length];
        boolean fits = true;
        for (int i = 0; i < params.length; i++) {
          if (owner != null && params[i].isInstance(owner)) args[i] = owner;
          else if (params[i].getName().equals("kotlinx.coroutines.CoroutineScope")) args[i] = HostApplication.coroutineScope();
          else fits = false;
        }
        if (fits) {
          c.setAccessible(true);
          return c.newInstance(args);
        }
      }
      throw new IllegalStateException("No constructor the host can call in " + className);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + className, e);
    }
  }
}
