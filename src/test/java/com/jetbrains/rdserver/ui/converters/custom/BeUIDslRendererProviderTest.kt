/*
 * Checks that the DefaultUiDslRendererProvider service gives a remote client a
 * BeUIDslListRowRenderer and gives the local client something else. The row content adds two text
 * cells. For a remote client, each cell becomes its own JLabel inside a JPanel. A selected row
 * takes the list's selection background.
 */
package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.service
import com.intellij.ui.dsl.listCellRenderer.LcrRow
import com.intellij.ui.dsl.listCellRenderer.impl.DefaultUiDslRendererProvider
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel

/** The descriptor puts the backend's provider in place of the host's UI DSL renderer provider. */
class BeUIDslRendererProviderTest {
  private val content: LcrRow<String>.() -> Unit = { text(value); text("!") }

  @Test
  fun `a remote client gets each cell of the row as a label of its own`() {
    HostApplication.start()
    // The guest client id is current only while the renderer is created; the rendering call below
    // runs without it.
    val renderer = ClientId.withClientId(ClientId("guest")) { service<DefaultUiDslRendererProvider>().getLcrRenderer(content) }
    // isSelected is passed as true, which is why the row is expected to carry the selection
    // background.
    val row = renderer.getListCellRendererComponent(JList(arrayOf("a")), "a", 0, true, false) as JPanel
    assertEquals(listOf("a", "!"), row.components.map { (it as JLabel).text })
    assertEquals(JList<String>().selectionBackground, row.background)
  }

  @Test
  fun `the local client keeps the host's renderer`() {
    HostApplication.start()
    // Outside withClientId, the current client is the local one.
    assertFalse(service<DefaultUiDslRendererProvider>().getLcrRenderer(content) is BeUIDslListRowRenderer)
  }
}
