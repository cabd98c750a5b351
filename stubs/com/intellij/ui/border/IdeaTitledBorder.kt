// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.border

import java.awt.Insets
import javax.swing.border.TitledBorder

/** A border with a title over the content, [insideInsets] around the content and [outsideInsets] around the whole. */
class IdeaTitledBorder(title: String, val insideInsets: Insets, val outsideInsets: Insets) : TitledBorder(title)
