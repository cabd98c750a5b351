package com.jetbrains.rdserver.lux.awt

import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxPanelAdapter
import java.awt.Component
import java.awt.Container
import java.awt.Window
import javax.swing.JWindow

// The plain window that hosts a luxified component where no dialog host is wanted; see [LuxHostPanelDialog]
class LuxHostPanelWindow(
  lifetime: Lifetime,
  owner: Window,
  component: Component,
  val originalParent: Container?,
  layoutSource: LuxLayoutSource
) : JWindow(owner), LuxWindowWithAdapter {
  init {
    contentPane.add(component)
    if (component.width > 0 && component.height > 0) setSize(component.size) else pack()
  }

  override val adapter: LuxPanelAdapter = LuxPanelAdapter(lifetime, LxPanel(layoutSource), this)
}
