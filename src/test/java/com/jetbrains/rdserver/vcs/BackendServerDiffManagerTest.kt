/*
 * Checks three helpers. createDiffNavigatable turns a diff tab into a
 * BackendDiffFileEditorNavigatable holding the index of the shown change and a side state. For a
 * local tab, these come from the request processor and its active viewer. For a remote tab, they
 * come from the client's DiffRequestChainModel, and an unset model gives null. extractRequestChain
 * takes the chain from a ChainDiffVirtualFile, or from a preview whose provider is chain-backed,
 * and returns null otherwise. getDiffEditorTabName shortens long names.
 */
package com.jetbrains.rdserver.vcs

import com.intellij.diff.FrameDiffTool
import com.intellij.diff.chains.DiffRequestChain
import com.intellij.diff.editor.ChainDiffVirtualFile
import com.intellij.diff.editor.DiffEditorViewer
import com.intellij.diff.editor.DiffEditorViewerFileEditor
import com.intellij.diff.tools.util.side.TwosideTextDiffViewer
import com.intellij.diff.util.Side
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.vcs.changes.ChainBackedDiffPreviewProvider
import com.intellij.openapi.vcs.changes.ChangeViewDiffRequestProcessor
import com.intellij.openapi.vcs.changes.PreviewDiffVirtualFile
import com.jetbrains.rd.ide.model.diffViewer.DiffRequestChainModel
import com.jetbrains.rd.ide.model.diffViewer.OneSideDiffViewerModel
import com.jetbrains.rd.ide.model.diffViewer.OneSideState
import com.jetbrains.rd.ide.model.diffViewer.TwoSideState
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.lang.reflect.Proxy
import java.nio.file.Path

/** The place in a diff tab handed to another client, the diff chain behind a tab, and the tab's name. */
class BackendServerDiffManagerTest {
  private val chain = object : DiffRequestChain {}
  /**
   * Both the navigatable checks and the chain extraction use this file; the chain above is the one
   * expected back.
   */
  private val file = ChainDiffVirtualFile(chain, "Changes")

  @Test
  fun `a diff tab's place is the shown change and the caret of the focused side, or the client's chain model`(@TempDir dir: Path) {
    HostApplication.start()
    val project = HostProject(dir)
    // The dynamic proxy answers only getCaretModel, with a caret model built from a lambda
    // returning 42; every other method returns null.
    val editor = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EditorEx::class.java)) { _, method, _ ->
      if (method.name == "getCaretModel") CaretModel { 42 } else null
    } as EditorEx
    val viewer = object : TwosideTextDiffViewer() {
      // The right side is the focused one, so its editor's caret is the one read.
      override fun getCurrentSide() = Side.RIGHT
      override fun getCurrentEditor() = editor
    }
    val processor = object : ChangeViewDiffRequestProcessor() {
      // Change "b" stands at index 1 among a, b, c, which becomes the navigatable's index.
      override fun iterateAllChanges(): Iterable<*> = listOf("a", "b", "c")
      override fun getCurrentChange(): Any = "b"
      override fun getActiveViewer(): FrameDiffTool.DiffViewer = viewer
    }
    val tab = object : DiffEditorViewerFileEditor() {
      override fun getEditorViewer(): DiffEditorViewer = processor
    }
    // The expected state pairs the right side with the caret's 42, and the index is the 1 of
    // change "b".
    assertEquals(BackendDiffFileEditorNavigatable(project, file, 1, TwoSideState(1, 42)), createDiffNavigatable(project, file, tab))

    val chainModel = DiffRequestChainModel()
    val remote = DiffRequestRemoteEditor(DiffRequestRemoteEditor.Handler(chainModel))
    // Before the index and viewer are set, a remote tab yields no navigatable.
    assertNull(createDiffNavigatable(project, file, remote))
    chainModel.index.set(2)
    chainModel.viewer.set(OneSideDiffViewerModel().apply { state.set(OneSideState(7)) })
    // The model's index 2 and its one-side state are passed through unchanged.
    assertEquals(BackendDiffFileEditorNavigatable(project, file, 2, OneSideState(7)), createDiffNavigatable(project, file, remote))
  }

  @Test
  fun `the chain of a tab comes from the file or from its chain-backed preview`() {
    assertSame(chain, extractRequestChain(file))
    // A chain-backed provider supplies the chain through its lambda.
    assertSame(chain, extractRequestChain(PreviewDiffVirtualFile(ChainBackedDiffPreviewProvider { chain })))
    // A provider that is not chain-backed gives no chain.
    assertNull(extractRequestChain(PreviewDiffVirtualFile(object : com.intellij.openapi.vcs.changes.DiffPreviewProvider {})))
  }

  @Test
  fun `a long tab name keeps its first word, or is cut with an ellipsis`() {
    // A short name comes back unchanged.
    assertEquals("Short name", getDiffEditorTabName("Short name"))
    // A long name that contains spaces keeps only its first word.
    assertEquals("Changes", getDiffEditorTabName("Changes in the working tree since last commit"))
    // A 40-character name with no space is cut to 29 characters plus one ellipsis character, 30 in
    // all.
    assertEquals("A".repeat(29) + "\u2026", getDiffEditorTabName("A".repeat(40)))
  }
}
