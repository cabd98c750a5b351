package com.jetbrains.ls;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The date form of the licence-server messages (ISO 8601 with its zone offset), one formatter per thread.
 */
public final class DateFormats {
  private static final ThreadLocal<DateFormat> FORMAT =
    ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX"));

  private DateFormats() {
  }

  public static DateFormat get() {
    return FORMAT.get();
  }

  public static DateFormat dateFormat() {
    return FORMAT.get();
  }
}
