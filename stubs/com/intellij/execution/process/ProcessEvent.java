// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.process;

/** Something a running process did: here the text it printed. */
public class ProcessEvent {
  private final String text;

  public ProcessEvent(String text) { this.text = text; }

  public String getText() { return text; }
}
