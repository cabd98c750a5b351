// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.target;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/** A kind of language runtime a target can hold; the host knows each type by its id. */
public abstract class LanguageRuntimeType<C extends LanguageRuntimeConfiguration> {
  private static final Map<String, LanguageRuntimeType<?>> TYPES = new ConcurrentHashMap<>();
  private final String id;

  protected LanguageRuntimeType(String id) {
    this.id = id;
    TYPES.put(id, this);
  }

  public String getId() { return id; }

  public abstract C createDefaultConfig();

  public String getDisplayName() { return id; }

  /** What finds the runtime's settings on a target (running scripts there), or null when the type has none. */
  public Introspector<C> createIntrospector(C config) { return null; }

  /** A target that scripts can run on. */
  public interface Introspectable {
    /** The output of the shell script run on the target. */
    CompletableFuture<String> promiseExecuteScript(String script);
  }

  /** Finds a runtime's settings on a target. */
  public interface Introspector<C extends LanguageRuntimeConfiguration> {
    CompletableFuture<C> introspect(Introspectable subject);
  }

  static LanguageRuntimeType<?> findById(String id) { return TYPES.get(id); }
}
