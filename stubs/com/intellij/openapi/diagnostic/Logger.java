// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.diagnostic;

public class Logger {
  private final String category;

  protected Logger(String category) {
    this.category = category;
  }

  public static Logger getInstance(Class<?> cl) {
    return new Logger(cl.getName());
  }

  public static Logger getInstance(String category) {
    return new Logger(category);
  }

  private static final java.util.Set<String> DEBUG_CATEGORIES = java.util.concurrent.ConcurrentHashMap.newKeySet();

  /** DEBUG (or a finer level) turns on this category's debug messages; any other level turns them off. */
  public void setLevel(LogLevel level) {
    if (level == LogLevel.DEBUG || level == LogLevel.TRACE || level == LogLevel.ALL) DEBUG_CATEGORIES.add(category);
    else DEBUG_CATEGORIES.remove(category);
  }

  public boolean isDebugEnabled() { return DEBUG_CATEGORIES.contains(category); }

  /**
   * Always false in this stub, and trace calls do nothing, unlike the IDE's Logger, which follows
   * the configured level.
   */
  public boolean isTraceEnabled() { return false; }

  public void trace(String message) { }

  public void trace(Throwable t) { }

  public void debug(String message) {
    if (isDebugEnabled()) log("DEBUG", message, null);
  }

  /**
   * These two overloads log nothing here, even with debug turned on, unlike the IDE's Logger.
   */
  public void debug(String message, Throwable t) { }

  public void debug(Throwable t) { }

  public void info(String message) { log("INFO", message, null); }

  public void info(String message, Throwable t) { log("INFO", message, t); }

  public void warn(String message) { log("WARN", message, null); }

  public void warn(String message, Throwable t) { log("WARN", message, t); }

  public void warn(Throwable t) { log("WARN", String.valueOf(t), t); }

  public void error(String message) { log("ERROR", message, null); }

  public void error(String message, Throwable t) { log("ERROR", message, t); }

  public void error(Throwable t) { log("ERROR", String.valueOf(t), t); }

  public boolean assertTrue(boolean value) {
    if (!value) error("Assertion failed");
    return value;
  }

  public boolean assertTrue(boolean value, Object message) {
    if (!value) error("Assertion failed: " + message);
    return value;
  }

  private void log(String level, String message, Throwable t) {
    System.err.println("[" + level + "] " + category + ": " + message);
    if (t != null && "ERROR".equals(level)) t.printStackTrace();
  }
}
