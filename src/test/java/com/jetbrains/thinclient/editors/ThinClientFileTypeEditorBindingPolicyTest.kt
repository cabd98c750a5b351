/*
 * Finds the single ThinClientFileTypeEditorBindingPolicy among the registered text control binding
 * policies and checks its answers. It answers YES for an editor marked with bindToBackend and
 * UNSURE for an unmarked one, which leaves the decision to other policies.
 */
package com.jetbrains.thinclient.editors

import com.intellij.ide.rpc.bindToBackend
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.util.ThreeState
import com.jetbrains.rdclient.editors.FrontendTextControlBindingPolicy
import host.HostApplication
import host.PluginRegistry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ThinClientFileTypeEditorBindingPolicyTest {
  /**
   * A minimal editor whose document access throws, so the policy's answer can't come from reading
   * the document.
   */
  private fun editor() = object : Editor {
    override fun getDocument(): Document = throw UnsupportedOperationException()
    override fun getProject(): Project? = null
  }

  @Test
  fun `the registered policy binds an editor of the backend and leaves the others to other policies`() {
    HostApplication.start()
    val policy = PluginRegistry.getInstance().extensions(FrontendTextControlBindingPolicy.EP_NAME)
      .filterIsInstance<ThinClientFileTypeEditorBindingPolicy>().single()
    val backendEditor = editor().apply { bindToBackend() }

    assertEquals(ThreeState.YES, policy.shouldBind(backendEditor))
    assertEquals(ThreeState.UNSURE, policy.shouldBind(editor()))
  }
}
