// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class NlsContexts {
  @Retention(RetentionPolicy.CLASS)
  public @interface Label {
  }

  @Retention(RetentionPolicy.CLASS)
  public @interface DialogTitle {
  }

  @Retention(RetentionPolicy.CLASS)
  public @interface DetailedDescription {
  }

  @Retention(RetentionPolicy.CLASS)
  public @interface NotificationContent {
  }

  @Retention(RetentionPolicy.CLASS)
  public @interface NotificationTitle {
  }

  @Retention(RetentionPolicy.CLASS)
  @java.lang.annotation.Target({java.lang.annotation.ElementType.TYPE_USE, java.lang.annotation.ElementType.METHOD})
  public @interface ConfigurableName {
  }
}
