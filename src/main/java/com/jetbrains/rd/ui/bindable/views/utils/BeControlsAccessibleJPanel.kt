package com.jetbrains.rd.ui.bindable.views.utils

import java.awt.LayoutManager
import javax.swing.JPanel

/** The panel that hosts protocol controls; painters and renderers tell a protocol control's view by this type. */
open class BeControlsAccessibleJPanel(layout: LayoutManager) : JPanel(layout)
