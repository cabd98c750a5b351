/*
 * Supplies the demo buttons tab's content as a function object: given a vertical grid builder, it
 * requests seven rows, each filled by its own numbered ContentRow builder.
 */
package com.jetbrains.rd.ui.bedsl.demo

import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * Fills the vertical grid of [DemoButtonsTab] with its rows, one row per builder.
 */
internal class ContentLambda(
    private val lifetime: Lifetime,
    private val tab: DemoButtonsTab
) : (VerticalGridBuilder) -> Unit {
    /**
     * Rows 1 and 4 to 7 receive the lifetime held by this object, and row 7 also receives the tab.
     */
    override fun invoke(verticalGrid: VerticalGridBuilder) {
        verticalGrid.row { ContentRow1(lifetime)() }
        verticalGrid.row { ContentRow2() }
        verticalGrid.row { ContentRow3() }
        verticalGrid.row { ContentRow4(lifetime)() }
        verticalGrid.row { ContentRow5(lifetime)() }
        verticalGrid.row { ContentRow6(lifetime)() }
        verticalGrid.row { ContentRow7(lifetime, tab)() }
    }
}
