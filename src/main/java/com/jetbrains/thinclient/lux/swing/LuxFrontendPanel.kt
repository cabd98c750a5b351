package com.jetbrains.thinclient.lux.swing

import com.jetbrains.thinclient.lux.adapter.LuxFrontendPanelAdapter
import javax.swing.JPanel

/**
 * The panel that shows on the frontend a component the backend draws (a Lux panel). The area painter tells the
 * Lux areas of a window by this type; nothing else of the panel is in the first commit.
 */
open class LuxFrontendPanel : JPanel() {
  /** The id of the backend component the panel shows. */
  var luxId: Int = 0

  /** The adapter that joins the panel to its model, once bound. */
  var adapter: LuxFrontendPanelAdapter? = null

  /** Told of each value the panel's adapter receives from the backend or sends to it. */
  interface LuxComponentSignalListener {
    fun signalReceived(name: String, value: Any?)

    fun signalSent(name: String, value: Any?)
  }
}
