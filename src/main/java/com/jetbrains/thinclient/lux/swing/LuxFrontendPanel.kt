package com.jetbrains.thinclient.lux.swing

import javax.swing.JPanel

/**
 * The panel that shows on the frontend a component the backend draws (a Lux panel). The area painter tells the
 * Lux areas of a window by this type; nothing else of the panel is in the first commit.
 */
open class LuxFrontendPanel : JPanel()
