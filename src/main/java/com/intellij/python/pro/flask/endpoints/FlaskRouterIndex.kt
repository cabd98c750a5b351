/*
 * Reads a Flask file by the text of its code alone, with no resolving, into the mounts and
 * handlers the RouterIndex base stores per variable. Both finders accept only a call whose callee
 * is a qualified name, like owner.name, where owner is a key of the given variables map. Each
 * groups its results by that owner's uid, keeping file order within a group.
 */
package com.intellij.python.pro.flask.endpoints

import com.intellij.python.endpoints.HttpHandler
import com.intellij.python.endpoints.ObjectUID
import com.intellij.python.endpoints.RouterAttachment
import com.intellij.python.endpoints.RouterChangeset
import com.intellij.python.endpoints.RouterIndex
import com.intellij.python.endpoints.Variable
import com.intellij.python.endpoints.toPsiFileAnchor
import com.intellij.util.indexing.ID
import com.jetbrains.python.psi.PyCallExpression
import com.jetbrains.python.psi.PyExpressionStatement
import com.jetbrains.python.psi.PyFile
import com.jetbrains.python.psi.PyReferenceExpression
import com.jetbrains.python.psi.PySequenceExpression
import com.jetbrains.python.psi.PyStringLiteralExpression

/**
 * Flask routes: `@x.route(path, methods=[...])` and the `@x.get(path)` style shortcuts on top-level
 * functions are handlers of x; `x.register_blueprint(bp, url_prefix=...)` mounts bp into x.
 */
class FlaskRouterIndex : RouterIndex(FlaskRouterResolver) {
  override fun getName(): ID<RouterChangeset, Void> = INDEX_ID

  /**
   * Only bare top-level expression statements count, so a register_blueprint call whose result is
   * assigned or nested is not seen.
   */
  override fun findMappings(file: PyFile, variables: Map<String, Variable>): Map<ObjectUID, List<RouterAttachment>> =
    file.statements.asSequence()
      .mapNotNull { (it as? PyExpressionStatement)?.expression as? PyCallExpression }
      .mapNotNull { call ->
        val callee = call.callee as? PyReferenceExpression ?: return@mapNotNull null
        val owner = (callee.qualifier as? PyReferenceExpression)?.referencedName?.let(variables::get) ?: return@mapNotNull null
        // The blueprint comes from argument 0 or the "blueprint" keyword and must be a plain name.
        // Its uid is built from that name alone, without checking the variables map; the provider
        // later joins it by name.
        val mounted = call.getArgument(0, "blueprint", PyReferenceExpression::class.java)
        if (callee.referencedName != "register_blueprint" || mounted == null) return@mapNotNull null
        // A url_prefix that is absent or not a string literal leaves the path null, so the mounted
        // router's default mount path is used.
        val path = call.getArgument(1, "url_prefix", PyStringLiteralExpression::class.java)?.stringValue
        owner.objectUID to RouterAttachment(ObjectUID(mounted.referencedName), path, call.toPsiFileAnchor())
      }
      .groupBy({ it.first }, { it.second })

  override fun findHttpHandlers(file: PyFile, variables: Map<String, Variable>): Map<ObjectUID, List<HttpHandler>> =
    file.topLevelFunctions.asSequence()
      .flatMap { function -> function.decoratorList?.decorators.orEmpty().asSequence().map { function to it } }
      .mapNotNull { (function, decorator) ->
        val callee = decorator.callee as? PyReferenceExpression ?: return@mapNotNull null
        val owner = (callee.qualifier as? PyReferenceExpression)?.referencedName?.let(variables::get) ?: return@mapNotNull null
        // A route without a methods keyword gets GET. Listed methods are upper-cased and elements
        // that are not string literals dropped: methods=["post", m] gives POST, and methods=[]
        // gives no methods. A shortcut like post gives POST.
        val methods = when (val name = callee.referencedName) {
          "route" -> (decorator.getKeywordArgument("methods") as? PySequenceExpression)?.elements
                       ?.mapNotNull { (it as? PyStringLiteralExpression)?.stringValue?.uppercase() } ?: listOf("GET")
          in SHORTCUTS -> listOf(name.uppercase())
          else -> return@mapNotNull null
        }
        // The rule must be a string literal at argument 0 or the "rule" keyword; otherwise the
        // decorator is skipped.
        val path = decorator.getArgument(0, "rule", PyStringLiteralExpression::class.java)?.stringValue ?: return@mapNotNull null
        owner.objectUID to HttpHandler(path, methods, function.toPsiFileAnchor())
      }
      .groupBy({ it.first }, { it.second })

  companion object {
    // The name this index is created under, which getName returns; a different name makes a
    // separate index.
    val INDEX_ID: ID<RouterChangeset, Void> = ID.create("Python.Flask.RouterIndex")
    private val SHORTCUTS = setOf("get", "post", "put", "delete", "patch")
  }
}
