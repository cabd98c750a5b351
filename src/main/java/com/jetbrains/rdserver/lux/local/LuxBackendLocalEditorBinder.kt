/*
 * Attaches editor components shown in a Lux window to a remote guest session. Accept filters out
 * diff editors. Bind registers the editor with the guest's editor host, suppresses local painting,
 * and publishes its window-relative bounds as a local component through the window's adapter. The
 * returned id is stored in the editor's user data so unbind can remove it and re-enable painting.
 * If the editor's window is not backed by a LuxComponentPeer, both bind and unbind do nothing.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.LxEditorComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.platform.client.ProtocolProjectSession
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rdserver.core.RemoteProjectSession
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.lux.adaptor.LuxComponentAdapter
import com.jetbrains.rdserver.lux.awt.peer.LuxComponentPeer
import java.awt.Component
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.HierarchyBoundsAdapter
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities
import sun.awt.AWTAccessor

class LuxBackendLocalEditorBinder : LuxBackendLocalComponentBinder {
  companion object {
    /**
     * Bind stores the id from addLocalComponent under this key; unbind reads it back and stops
     * early if it is absent.
     */
    private val LOCAL_COMPONENT_ID_EDITOR_KEY = Key.create<LxLocalComponentId>("")
  }

  /**
   * Finds the adapter through the AWT peer of the component's top-level window. Returns null if
   * there is no window or the peer is not a Lux peer.
   */
  private fun getAdapter(component: Component): LuxComponentAdapter? {
    val frame = SwingUtilities.windowForComponent(component) ?: return null
    val peer = AWTAccessor.getComponentAccessor().getPeer(frame)
    if (peer !is LuxComponentPeer) return null
    return peer.adapter
  }

  override fun accept(component: Component): Boolean {
    if (component !is EditorComponentImpl) return false
    return component.editor.editorKind != EditorKind.DIFF
  }

  override fun bind(component: Component) {
    if (component !is EditorComponentImpl) return
    val adapter = getAdapter(component) ?: return
    val protocol = adapter.connection
    val editor = component.editor
    val project = editor.project
    // Both a connection and a project are required; otherwise nothing is registered with the host.
    if (protocol == null || project == null) return
    val clientProjectSession = ClientSessionsManager.getProjectSession(project, protocol.session.clientId)
    val guestClientSession = clientProjectSession as? RemoteProjectSession ?: return
    val editorId = BackendEditorHost.getInstance((guestClientSession as ProtocolProjectSession)).bindEditor(editor)
    // Suppression is undone in unbind.
    editor.suppressPainting(true)

    val componentBase = LxEditorComponent(editorId)

    // Publishes the editor bounds, relative to the Lux window, to the model
    fun updateBounds() {
      val bounds = editor.component.bounds
      // The size comes from the component's own bounds, but the location is replaced by the
      // component's origin in window coordinates.
      bounds.location = SwingUtilities.convertPoint(editor.component, 0, 0, adapter.window)
      componentBase.bounds.set(bounds.toLx())
    }

    val listener = object : ComponentAdapter() {
      override fun componentResized(e: ComponentEvent) {
        updateBounds()
      }

      override fun componentMoved(e: ComponentEvent) {
        updateBounds()
      }
    }

    // When an ancestor moves, the editor's position in the window changes without componentMoved
    // firing on the editor itself.
    val l2 = object : HierarchyBoundsAdapter() {
      override fun ancestorMoved(e: HierarchyEvent?) {
        updateBounds()
      }
    }
    editor.component.addComponentListener(listener)
    editor.component.addHierarchyBoundsListener(l2)
    // When the adapter's lifetime ends, unbind runs and then both listeners are removed.
    adapter.lifetime.onTermination { ->
      unbind(component)
      editor.component.removeComponentListener(listener)
      editor.component.removeHierarchyBoundsListener(l2)
    }
    // Bounds are set once before the component is added, so the model starts with the current
    // position.
    updateBounds()
    val localComponentId = adapter.addLocalComponent(componentBase)
    editor.putUserData(LOCAL_COMPONENT_ID_EDITOR_KEY, localComponentId)
  }

  override fun unbind(component: Component) {
    if (component !is EditorComponentImpl) return
    val adapter = getAdapter(component) ?: return
    val editor = component.editor
    editor.suppressPainting(false)
    // Painting is re-enabled even when no id was stored.
    val localComponentId = editor.getUserData(LOCAL_COMPONENT_ID_EDITOR_KEY) ?: return
    adapter.removeLocalComponent(localComponentId)
  }
}
