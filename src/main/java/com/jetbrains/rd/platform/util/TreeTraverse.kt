/*
 * Walks a parent chain or tree lazily through caller-supplied lambdas; nothing runs until the
 * returned sequence is iterated.
 */
package com.jetbrains.rd.platform.util

import kotlin.sequences.Sequence
import kotlin.sequences.sequence

object TreeTraverse {
  fun <T> pathToRoot(me: T, getParent: (T) -> T?): Sequence<T> = sequence {
    yield(me)
    // A null parent ends the chain, so the root comes last.
    val parent = getParent(me)
    if (parent != null) {
      yieldAll(pathToRoot(parent, getParent))
    }
  }
  
  fun <T> thisAndDescendantsDfs(root: T, getChildren: (T) -> Sequence<T>): Sequence<T> = sequence {
    yield(root)
    for (child in getChildren(root)) {
      yieldAll(thisAndDescendantsDfs(child, getChildren))
    }
  }
  
  fun <T> descendantsDfs(root: T, getChildren: (T) -> Sequence<T>): Sequence<T> = sequence {
    for (child in getChildren(root)) {
      // Preorder: each child comes before its own subtree, and the starting root is never yielded.
      yield(child)
      yieldAll(descendantsDfs(child, getChildren))
    }
  }
}
