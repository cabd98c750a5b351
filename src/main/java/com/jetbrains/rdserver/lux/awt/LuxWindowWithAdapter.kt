package com.jetbrains.rdserver.lux.awt

import com.jetbrains.rdserver.lux.adapter.LuxPanelAdapter

// A host window that shows one luxified component, through its adapter
interface LuxWindowWithAdapter {
  val adapter: LuxPanelAdapter
}
