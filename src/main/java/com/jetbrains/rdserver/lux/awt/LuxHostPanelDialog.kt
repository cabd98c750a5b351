package com.jetbrains.rdserver.lux.awt

import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxPanelAdapter
import java.awt.Component
import java.awt.Container
import java.awt.Window
import javax.swing.JDialog

// The dialog that hosts a luxified component on the backend; the client draws its content as a panel.
// [originalParent] is where the component stood before (null for a component that had none).
class LuxHostPanelDialog(
  lifetime: Lifetime,
  owner: Window,
  component: Component,
  val originalParent: Container?,
  layoutSource: LuxLayoutSource
) : JDialog(owner), LuxWindowWithAdapter {
  init {
    isUndecorated = true
    contentPane.add(component)
    if (component.width > 0 && component.height > 0) setSize(component.size) else pack()
  }

  override val adapter: LuxPanelAdapter = LuxPanelAdapter(lifetime, LxPanel(layoutSource), this)
}
