// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** A chain of element queries: a list of elements narrowed step by step. */
public class PsiQuery<T extends PsiElement> {
  private final List<T> elements;

  public PsiQuery(T element) { this(List.of(element)); }

  private PsiQuery(List<T> elements) { this.elements = elements; }

  /** The parents of the elements, up to the file, that are of the class. */
  public <R extends PsiElement> PsiQuery<R> ancestors(Class<R> type) {
    List<R> result = new ArrayList<>();
    for (T element : elements) {
      for (PsiElement parent = element.getParent(); parent != null; parent = parent.getParent()) {
        if (type.isInstance(parent)) result.add(type.cast(parent));
      }
    }
    return new PsiQuery<>(result);
  }

  public PsiQuery<T> filter(Predicate<T> condition) {
    List<T> result = new ArrayList<>();
    for (T element : elements) if (condition.test(element)) result.add(element);
    return new PsiQuery<>(result);
  }

  public boolean exists() { return !elements.isEmpty(); }
}
