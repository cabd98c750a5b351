package com.jetbrains.rd.ui.bindable

import javax.swing.JComponent
import javax.swing.plaf.LayerUI

/** The layer a reflected popup lays over its content: it paints the content as it is. */
class MyLayerUISubclass : LayerUI<JComponent>()
