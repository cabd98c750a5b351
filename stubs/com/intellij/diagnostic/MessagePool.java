// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diagnostic;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The IDE's pool of fatal error messages; listeners are told of each new one. */
public final class MessagePool {
  private static final MessagePool instance = new MessagePool();

  private final List<AbstractMessage> errors = new CopyOnWriteArrayList<>();
  private final List<MessagePoolListener> listeners = new CopyOnWriteArrayList<>();

  public static MessagePool getInstance() {
    return instance;
  }

  /** Adds an error the IDE reported and tells the listeners. */
  public void addIdeFatalMessage(AbstractMessage message) {
    errors.add(message);
    for (MessagePoolListener listener : listeners) listener.newEntryAdded();
  }

  public List<AbstractMessage> getFatalErrors(boolean includeReadMessages, boolean includeSubmittedMessages) {
    return new ArrayList<>(errors);
  }

  public void clearErrors() {
    errors.clear();
  }

  public void addListener(MessagePoolListener listener) {
    listeners.add(listener);
  }

  public void removeListener(MessagePoolListener listener) {
    listeners.remove(listener);
  }
}
