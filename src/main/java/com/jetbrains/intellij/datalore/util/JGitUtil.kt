/*
 * Builds JGit tree iterators over the tree of a given revision or of HEAD.
 */
package com.jetbrains.intellij.datalore.util

import org.eclipse.jgit.api.Git
import org.eclipse.jgit.treewalk.AbstractTreeIterator
import org.eclipse.jgit.treewalk.CanonicalTreeParser

fun Git.getTreeIterator(hash: String): AbstractTreeIterator {
  val reader = repository.newObjectReader()
  // The ^{tree} suffix peels the revision to its tree object.
  val id = repository.resolve("$hash^{tree}")
  val parser = CanonicalTreeParser()
  parser.reset(reader, id)
  return parser
}

fun Git.getHeadIterator(): AbstractTreeIterator {
  return getTreeIterator("HEAD")
}
