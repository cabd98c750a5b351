// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The completion list being filled; here it keeps the entries in the order they come. */
public class CompletionResultSet {
  private final List<LookupElement> elements = new CopyOnWriteArrayList<>();

  public void addElement(LookupElement element) { elements.add(element); }

  public List<LookupElement> getElements() { return elements; }
}
