// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.extensions;

import host.PluginRegistry;
import java.util.List;

/** The extensions the descriptor registers under this point's name. */
public final class ExtensionPointName<T> {
  private final String name;

  public ExtensionPointName(String name) {
    this.name = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<>(name);
  }

  public String getName() { return name; }

  @SuppressWarnings("unchecked")
  public List<T> getExtensionList() {
    return (List<T>)PluginRegistry.getInstance().extensions(name);
  }

  /** The first extension that matches, skipping (and reporting) one whose check fails. */
  public T findFirstSafe(java.util.function.Predicate<? super T> predicate) {
    for (T extension : getExtensionList()) {
      try {
        if (predicate.test(extension)) return extension;
      }
      catch (RuntimeException | LinkageError e) {
        com.intellij.openapi.diagnostic.Logger.getInstance(ExtensionPointName.class).error(e);
      }
    }
    return null;
  }

  /** Hands each extension to the consumer, reporting (and going on after) one that fails. */
  public void forEachExtensionSafe(java.util.function.Consumer<? super T> consumer) {
    for (T extension : getExtensionList()) {
      try {
        consumer.accept(extension);
      }
      catch (RuntimeException | LinkageError e) {
        com.intellij.openapi.diagnostic.Logger.getInstance(ExtensionPointName.class).error(e);
      }
    }
  }

  public T[] getExtensions() {
    @SuppressWarnings("unchecked") T[] result = (T[])getExtensionList().toArray();
    return result;
  }
}
