/*
 * Parses three URL pattern calls and checks which named regex groups become URL arguments.
 * re_path, and url with a route keyword, yield one argument per (?P<name>...) group, carrying its
 * pattern and source element. Unnamed and non-capturing groups, and the angle-bracket syntax of
 * path, yield none.
 */
package com.jetbrains.django.urls

import com.jetbrains.python.psi.PyCallExpression
import com.jetbrains.python.psi.PyExpressionStatement
import com.jetbrains.python.psi.PyFile
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class DjangoRegexArgumentDefinitionManagerTest {
  private fun calls(dir: Path, text: String): List<PyCallExpression> {
    HostApplication.start()
    // Each top-level statement must be a bare call expression; any other statement fails the cast.
    return PyFile(HostProject(dir), null, text.trimIndent()).statements.map { (it as PyExpressionStatement).expression as PyCallExpression }
  }

  @Test
  fun `named groups of a re_path route are its arguments`(@TempDir dir: Path) {
    val (rePath, url, path) = calls(dir, """
      re_path(r'^articles/(?P<year>[0-9]{4})/(?:page-)?(?P<slug>[-\w]+)/$', views.article)
      url(view=views.old, route="^(?P<id>\d+)/(\w+)$")
      path("<int:id>/", views.detail)
      """)
    val manager = DjangoRegexArgumentDefinitionManager()
    val arguments = manager.getUrlArguments(rePath.argumentList!!)
    assertEquals(listOf("year" to "[0-9]{4}", "slug" to "[-\\w]+"), arguments.map { it.name to it.pattern })
    // The year pattern [0-9]{4} accepts four digits and rejects two.
    assertEquals(listOf(true, false), listOf("2024", "24").map { arguments[0].isValid(it) })
    assertEquals("(?P<year>[0-9]{4})", arguments[0].element?.text)
    // The route is read from the route keyword even though view comes first, and the unnamed (\w+)
    // group is skipped.
    assertEquals(listOf("id"), manager.getUrlArguments(url.argumentList!!).map { it.name })
    assertEquals(emptyList<Any>(), manager.getUrlArguments(path.argumentList!!))
  }
}
