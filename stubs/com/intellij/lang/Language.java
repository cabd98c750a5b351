// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.lang;

/** A language, known by its id. */
public abstract class Language {
  private final String id;

  protected Language(String id) { this.id = id; }

  public String getID() { return id; }

  @Override
  public String toString() { return "Language: " + id; }
}
