package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom

/** The control, kept at [width] x [height] where the client has room. */
fun BeControl.withPreferredSize(width: Int, height: Int): BeControl = apply { preferredSize.set(BeControlSizeCustom(width, height)) }

/** The control, grown no larger than [width] x [height]. */
fun BeControl.withMaxSize(width: Int, height: Int): BeControl = apply { maxSize.set(BeControlSizeCustom(width, height)) }

/** The control, shrunk no smaller than [width] x [height]. */
fun BeControl.withMinSize(width: Int, height: Int): BeControl = apply { minSize.set(BeControlSizeCustom(width, height)) }
