// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/** Delivers each publisher call to every handler subscribed to the topic, and to the descriptor's listeners. */
public class MessageBus {
  private final Map<Topic<?>, List<Object>> handlers = new ConcurrentHashMap<>();
  private final Function<Topic<?>, List<Object>> declaredListeners;

  public MessageBus(Function<Topic<?>, List<Object>> declaredListeners) {
    this.declaredListeners = declaredListeners;
  }

  @SuppressWarnings("unchecked")
  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> type = topic.getListenerClass();
    return (L)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      List<Object> targets = new java.util.ArrayList<>(declaredListeners.apply(topic));
      targets.addAll(handlers.getOrDefault(topic, List.of()));
      // The first handler that throws stops delivery, so the handlers after it miss the message;
      // the real bus keeps delivering to the others and passes the failure on afterwards.
      for (Object target : targets) {
        try {
          method.invoke(target, args);
        }
        catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
      return null;
    });
  }

  public MessageBusConnection connect() {
    return new Connection();
  }

  /** A connection that lives as long as the bus. */
  public MessageBusConnection simpleConnect() {
    return new Connection();
  }

  public MessageBusConnection connect(Disposable parent) {
    Connection connection = new Connection();
    Disposer.register(parent, connection);
    return connection;
  }

  public <L> void subscribe(Topic<L> topic, L handler) {
    handlers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(handler);
  }

  private final class Connection implements MessageBusConnection {
    private final List<Map.Entry<Topic<?>, Object>> mine = new CopyOnWriteArrayList<>();

    @Override
    public <L> void subscribe(Topic<L> topic, L handler) {
      MessageBus.this.subscribe(topic, handler);
      mine.add(Map.entry(topic, handler));
    }

    @Override
    public void disconnect() {
      for (Map.Entry<Topic<?>, Object> e : mine) handlers.getOrDefault(e.getKey(), List.of()).remove(e.getValue());
      mine.clear();
    }

    @Override
    public void dispose() {
      disconnect();
    }
  }
}
