/*
 * Covers two breadcrumb paths to the backend. CrumbContextAction turns a Swing ActionEvent into a
 * CrumbActionEvent passed to the crumb action's actionExecute. computeCrumbsCoroutine asks for
 * crumbs by setting a crumb session on the editor's text control model.
 */
package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.editor.crumbsSession
import com.jetbrains.rd.ide.model.CrumbAction
import com.jetbrains.rd.ide.model.CrumbActionEvent
import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rdclient.document.textControlModel
import host.HostApplication
import host.HostProject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.event.ActionEvent
import java.nio.file.Path

class BreadcrumbsTest {
  private fun editor() = object : Editor {
    override fun getDocument(): Document = throw UnsupportedOperationException()
    override fun getProject(): Project? = null
  }

  @Test
  fun `a crumb's context action sends its event to the backend`(@TempDir dir: Path) = runBlocking {
    HostApplication.start()
    val action = CrumbAction()
    val received = CompletableDeferred<CrumbActionEvent>()
    // The backend side is played by completing a deferred with the event it receives.
    action.actionExecute.set { received.complete(it) }
    val crumb = ThinClientBreadcrumbsCollector.RdCrumb(HostProject(dir))

    CrumbContextAction(action, crumb, "Go to Declaration").actionPerformed(ActionEvent(this, ActionEvent.ACTION_PERFORMED, "goto", 2))

    // The Swing event's id, command and modifiers (2) arrive in the event. withTimeout fails the
    // test if nothing arrives within five seconds.
    assertEquals(CrumbActionEvent(ActionEvent.ACTION_PERFORMED, "goto", 0L, 2), withTimeout(5_000) { received.await() })
  }

  @Test
  fun `computing the crumbs asks the backend for those at the offset of a bound editor`() = runBlocking {
    val model = TextControlModel()
    val bound = editor().apply { textControlModel = model }

    // computeCrumbsCoroutine returns a block, run here in the test's coroutine scope.
    computeCrumbsCoroutine(bound, 42)(this)
    // The unbound editor has no text control model, so only the bound model's session is checked.
    computeCrumbsCoroutine(editor(), 7)(this)

    // The offset 42 given for the bound editor arrives as the session's first field.
    assertEquals(CrumbSession(42, 0), model.crumbsSession.value)
  }
}
