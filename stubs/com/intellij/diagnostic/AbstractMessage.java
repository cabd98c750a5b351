// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diagnostic;

import java.io.PrintWriter;
import java.io.StringWriter;

/** An error the IDE reported, with its message and the text of its throwable. */
public class AbstractMessage {
  private final String message;
  private final Throwable throwable;

  public AbstractMessage(String message, Throwable throwable) {
    this.message = message;
    this.throwable = throwable;
  }

  public String getMessage() {
    return message;
  }

  public String getThrowableText() {
    if (throwable == null) return "";
    StringWriter text = new StringWriter();
    throwable.printStackTrace(new PrintWriter(text));
    return text.toString();
  }
}
