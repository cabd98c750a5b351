/*
 * Opens a project and installs a startQuickDocSession handler on its protocol, so the test answers
 * in the backend's place. It then asks the editor documentation target provider for targets at
 * given offsets. A target's documentation comes from the session the handler returns, rendered
 * with its attributed parts, and its links are resolved through that session's fetchInfoByLink. A
 * negative offset gets no session, and a target replaced by a newer request for the same editor
 * resolves no links.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.jetbrains.rd.ide.model.HtmlAttributedPart
import com.jetbrains.rd.ide.model.HtmlWithAttributedParts
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.getQuickDocHostModel
import com.jetbrains.thinclient.protocol.ProjectProtocols
import host.HostApplication
import host.Launcher
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** Quick documentation of an editor bound to the backend, with the test playing the backend's side. */
class ThinClientDocumentationTargetTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var project: Project
  private val editorId = TextControlId()

  @BeforeEach
  fun openProject() {
    HostApplication.start()
    project = Launcher.openProject(dir)
    ProjectProtocols.getProtocol(project).getQuickDocHostModel().startQuickDocSession.set { request ->
      if (request.offset < 0) return@set null
      // The one attributed part spans characters 11 to 15 of "<b>fun</b> main", which is exactly
      // "main", so the rendered HTML wraps that word in a span coloured #0000ff.
      QuickDocSession(QuickDocElementInfo(HtmlWithAttributedParts("<b>fun</b> main", listOf(HtmlAttributedPart(11, 15, 0x0000FF))),
                                          "app.kt", null)).apply {
        fetchInfoByLink.set { url -> QuickDocElementInfo(HtmlWithAttributedParts("doc of $url", emptyList()), null, null) }
      }
    }
  }

  /**
   * Expects asynchronous documentation, runs its supplier to completion and returns the HTML, or
   * null where the supplier yields nothing.
   */
  private fun documentationOf(target: DocumentationTarget): String? = runBlocking {
    (target.computeDocumentation() as DocumentationResult.AsyncDocumentation).supplier()?.html
  }

  @Test
  fun `the documentation at an offset is the backend's, highlighted, and its links lead to the backend's elements`() {
    val target = project.service<ThinClientEditorDocumentationTargetProvider>().documentationTarget(editorId, 7)
    assertEquals("<b>fun</b> <span style=\"color:#0000ff\">main</span>", documentationOf(target))
    assertEquals("app.kt", target.computePresentation().locationText)

    val linked = runBlocking { target.resolveLink("psi_element://List") } as LinkResolveResult.ResolvedTarget
    assertEquals("doc of psi_element://List", documentationOf(linked.target))
  }

  @Test
  fun `no documentation where the backend opens no session, or once a newer request has replaced the target`() {
    val provider = project.service<ThinClientEditorDocumentationTargetProvider>()
    // Offset -1 makes the handler return null, so the target supplies no documentation.
    assertNull(documentationOf(provider.documentationTarget(editorId, -1)))

    val older = provider.documentationTarget(editorId, 1)
    documentationOf(older)
    // Computing documentation at offset 2 after offset 1 replaces the older target, so the older
    // target's link no longer resolves.
    documentationOf(provider.documentationTarget(editorId, 2))
    assertNull(runBlocking { older.resolveLink("psi_element://List") })
  }
}
