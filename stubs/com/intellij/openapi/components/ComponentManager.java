// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.components;

import com.intellij.openapi.Disposable;
import com.intellij.util.messages.MessageBus;

public interface ComponentManager extends Disposable {
  <T> T getService(Class<T> serviceClass);

  /** The service if it is already there; here every service is created on demand. */
  default <T> T getServiceIfCreated(Class<T> serviceClass) {
    return getService(serviceClass);
  }

  MessageBus getMessageBus();

  boolean isDisposed();
}
