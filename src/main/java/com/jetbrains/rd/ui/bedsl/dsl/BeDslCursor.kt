package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeCursor

/** Shows [cursor] while the mouse is over this control. */
fun <T : BeControl> T.withCursor(cursor: BeCursor): T = apply { this.cursor.set(cursor) }
