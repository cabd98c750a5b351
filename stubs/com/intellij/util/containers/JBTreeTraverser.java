// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Walks a tree from its root, given how to get a node's children. */
public final class JBTreeTraverser<T> {
  private final T root;
  private final Function<T, ? extends Iterable<? extends T>> children;

  public JBTreeTraverser(T root, Function<T, ? extends Iterable<? extends T>> children) {
    this.root = root;
    this.children = children;
  }

  /** The root, then each child's subtree in order. */
  public JBIterable<T> preOrderDfsTraversal() {
    List<T> result = new ArrayList<>();
    walk(root, result);
    return JBIterable.from(result);
  }

  /** The nodes in the order of {@link #preOrderDfsTraversal()}. */
  public JBIterable<T> traverse() {
    return preOrderDfsTraversal();
  }

  /** The first node, in the order of {@link #preOrderDfsTraversal()}, that meets the condition. */
  public T find(com.intellij.openapi.util.Condition<? super T> condition) {
    return preOrderDfsTraversal().find(condition);
  }

  private void walk(T node, List<T> result) {
    result.add(node);
    for (T child : children.apply(node)) walk(child, result);
  }
}
