// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A sequence of elements with the filtering the project uses; each step makes a new sequence. */
public final class JBIterable<E> implements Iterable<E> {
  private final List<E> elements;

  private JBIterable(List<E> elements) { this.elements = elements; }

  public static <E> JBIterable<E> from(Iterable<? extends E> iterable) {
    List<E> list = new ArrayList<>();
    for (E e : iterable) list.add(e);
    return new JBIterable<>(list);
  }

  @Override
  public Iterator<E> iterator() { return elements.iterator(); }

  public JBIterable<E> skip(int count) {
    return new JBIterable<>(new ArrayList<>(elements.subList(Math.min(count, elements.size()), elements.size())));
  }

  public JBIterable<E> filter(Condition<? super E> condition) {
    List<E> list = new ArrayList<>();
    for (E e : elements) if (condition.value(e)) list.add(e);
    return new JBIterable<>(list);
  }

  public E find(Condition<? super E> condition) {
    for (E e : elements) if (condition.value(e)) return e;
    return null;
  }

  public E first() { return elements.isEmpty() ? null : elements.get(0); }
}
