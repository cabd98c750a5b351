// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.ide.model.uiautomation

/** A sort key of a table column, as sent to the backend. */
data class SortKey(val column: Int, val order: OrderBy)

/** The context menu that the backend shows for a tree. */
class BeBackendContextMenu
