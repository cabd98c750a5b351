/*
 * Arranges the visible JComponent children of a GridBagLayout into a ragged row-major grid, built
 * once in init from each component's constraints. Reads look up constraints from the layout on
 * every call, so they reflect its current state.
 */
package com.jetbrains.rdserver.ui.converters

import java.awt.Component
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JComponent

class GridBagLayoutConverter(components: List<Component>, private val layout: GridBagLayout) {
    private val gridRows = mutableListOf<MutableList<JComponent?>>()
    val grid: List<List<JComponent?>>
        get() = gridRows

    /**
     * Negative coordinates are clamped to 0; rows grow with empty lists and cells with nulls, and
     * a later component in the same cell replaces the earlier one.
     */
    private fun storeComponent(x: Int, y: Int, component: JComponent) {
        val xi = if(x >= 0) x else 0
        val yi = if(y >= 0) y else 0
        while(gridRows.size <= yi)
            gridRows.add(mutableListOf())
        val row = gridRows[yi]
        while(row.size <= xi)
            row.add(null)
        row[xi] = component
    }

    init {
        var prevX = -1
        var prevY = -1
        for(component in components) {
            if(!component.isVisible) continue
            if(component !is JComponent) continue
            val constraints = layout.getConstraints(component)
            var gridx = constraints.gridx
            var gridy = constraints.gridy
            // Relative (negative) positions are placed right after the previously stored component
            if(gridx < 0) {
                // For example, a first component with both coordinates relative gets gridx 0, then
                // gridy 0. Otherwise an unresolved negative value is clamped to 0 when stored, but
                // prevX/prevY keep it negative.
                if(prevY == -1 || prevY == gridy)
                    gridx = prevX + 1
            }
            if(gridy < 0) {
                if(prevX == -1 || prevX == gridx)
                    gridy = prevY + 1
            }

            storeComponent(gridx, gridy, component)

            prevX = gridx
            prevY = gridy
        }
    }

    val columnCount: Int get() = gridRows.maxOfOrNull { row -> row.size } ?: 0
    val rowCount: Int get() = gridRows.size

    /**
     * Throws if row is not below rowCount; empty cells stay null.
     */
    fun getRow(row: Int): List<Pair<JComponent, GridBagConstraints>?> =
        gridRows[row].map { component -> if(component != null) Pair(component, layout.getConstraints(component)) else null }

    fun getColumn(column: Int): List<Pair<JComponent, GridBagConstraints>> {
        return gridRows
            .mapNotNull { row -> row.getOrNull(column) }
            .map { component -> Pair(component, layout.getConstraints(component))}
    }

    /**
     * Smallest weightx in the column, or 1.0 when no row has a component there.
     */
    fun getColumnWeight(column: Int): Double {
        return gridRows
            .mapNotNull { row -> row.getOrNull(column) }
            .map { component -> layout.getConstraints(component).weightx }
            .minOrNull()?: 1.0
    }

}
