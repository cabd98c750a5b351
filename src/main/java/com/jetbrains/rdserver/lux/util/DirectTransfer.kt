package com.jetbrains.rdserver.lux.util

import com.jetbrains.rdserver.lux.awt.LuxWindowWithAdapter
import java.awt.Component

/** Whether the component stands in a window that is shown to the controller by direct transfer (a Lux host window). */
fun Component.isUnderDirectTransfer(): Boolean = generateSequence(this) { it.parent }.any { it is LuxWindowWithAdapter }
