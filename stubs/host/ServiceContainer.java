// Stand-in of the host IDE (the IDE itself cannot be had here): the application and project the launcher runs.
package host;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.Disposable;
import com.intellij.util.messages.MessageBus;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Services registered in the descriptor (or marked @Service) created once, on first request. */
public abstract class ServiceContainer implements com.intellij.openapi.components.ComponentManagerEx {
  private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
  private final MessageBus messageBus;
  private volatile boolean disposed;

  protected ServiceContainer(List<PluginRegistry.Entry> listeners) {
    messageBus = new MessageBus(topic -> PluginRegistry.getInstance().listeners(listeners, topic.getListenerClass().getName(), this instanceof com.intellij.openapi.project.Project p ? p : null));
  }

  protected abstract Map<String, String> registered();

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getService(Class<T> serviceClass) {
    Object existing = services.get(serviceClass);
    if (existing != null) return (T)existing;
    String impl = registered().get(serviceClass.getName());
    if (impl == null) {
      Service light = serviceClass.getAnnotation(Service.class);
      if (light == null || !fitsLevel(light)) return null;
      impl = serviceClass.getName();
    }
    synchronized (this) {
      existing = services.get(serviceClass);
      if (existing != null) return (T)existing;
      Object created = PluginRegistry.instantiate(impl, this);
      services.put(serviceClass, created);
      if (created instanceof Disposable d) Disposer.register(this, d);
      return (T)created;
    }
  }

  private boolean fitsLevel(Service light) {
    boolean project = this instanceof com.intellij.openapi.project.Project;
    if (light.value().length == 0) return !project;
    for (Service.Level level : light.value()) {
      if ((level == Service.Level.PROJECT) == project) return true;
    }
    return false;
  }

  /** Creates every registered service, as the host does when it preloads them; prints the ones that fail. */
  public void createRegisteredServices() {
    // This loop creates every registered service, while the IDE preloads only the services whose
    // descriptor asks for preloading; the others wait for their first request.
    for (String name : registered().keySet()) {
      try {
        getService(Class.forName(name, true, getClass().getClassLoader()));
      }
      catch (Throwable t) {
        System.out.println("[error] service " + name + ": " + t);
      }
    }
  }

  @Override
  public MessageBus getMessageBus() {
    return messageBus;
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public void dispose() {
    // This only sets the flag, so services registered under this container are not disposed with
    // it, unlike the IDE, whose container disposes its services when it is disposed.
    disposed = true;
  }
}
