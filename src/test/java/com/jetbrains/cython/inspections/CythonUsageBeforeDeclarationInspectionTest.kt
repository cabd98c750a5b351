/*
 * Runs the inspections over one source written once as a .pyx file and once as a .py file and
 * compares the reported problems. Only the read of total before its cdef declaration is expected,
 * reported at the first occurrence of total. The early use of the plain Python name and everything
 * in the .py copy report nothing.
 */
package com.jetbrains.cython.inspections

import com.intellij.codeInspection.InspectCodeAction
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class CythonUsageBeforeDeclarationInspectionTest {
  private val source = """
    from libc.math cimport sqrt
    print(total)
    cdef int total = 0
    total = total + 1
    y = sqrt(2)
    def f():
        return total
    print(plain)
    plain = 1
    """.trimIndent()

  private fun problems(dir: Path, name: String): List<String> {
    HostApplication.start()
    val project = HostProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve(name), source))
    // Each problem becomes "offset: description", so the element's position is checked along with
    // the text.
    return InspectCodeAction.inspect(PsiManager.getInstance(project).findFile(file)!!).map { "${it.element.textOffset}: ${it.description}" }
  }

  @Test
  fun `a cdef variable used before its declaration is reported, only in Cython files`(@TempDir dir: Path) {
    // indexOf finds the total inside print(total), the first occurrence in the source.
    assertEquals(listOf("${source.indexOf("total")}: Variable 'total' is used before declaration"), problems(dir, "module.pyx"))
    assertEquals(emptyList<String>(), problems(dir, "module.py"))
  }
}
