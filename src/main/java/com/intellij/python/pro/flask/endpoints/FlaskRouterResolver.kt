package com.intellij.python.pro.flask.endpoints

import com.intellij.python.endpoints.Router
import com.intellij.python.endpoints.RouterResolver
import com.jetbrains.python.psi.PyCallExpression
import com.jetbrains.python.psi.PyReferenceExpression
import com.jetbrains.python.psi.PyStringLiteralExpression

/**
 * Flask(...) makes an application, the root router; Blueprint(name, import_name, url_prefix=...) makes a
 * blueprint, mounted at its url_prefix unless register_blueprint gives another.
 */
object FlaskRouterResolver : RouterResolver {
  override fun dumbResolve(callExpression: PyCallExpression): Router? {
    return when ((callExpression.callee as? PyReferenceExpression)?.referencedName) {
      "Flask" -> Router("Flask", true, "", "")
      "Blueprint" -> {
        val name = callExpression.getArgument(0, "name", PyStringLiteralExpression::class.java)?.stringValue ?: "Blueprint"
        val urlPrefix = callExpression.getArgument(5, "url_prefix", PyStringLiteralExpression::class.java)?.stringValue ?: ""
        Router(name, false, urlPrefix, "")
      }
      else -> null
    }
  }
}
