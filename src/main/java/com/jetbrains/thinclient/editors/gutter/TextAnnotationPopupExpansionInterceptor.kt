package com.jetbrains.thinclient.editors.gutter

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext

/**
 * The popup of the editor gutter's text annotations is built on this side from the annotation it was opened on,
 * so its group is expanded as it stands, without asking the backend.
 */
internal object TextAnnotationPopupExpansionInterceptor {
  /** The group's actions when it is the gutter popup, or null to let the group be expanded as usual. */
  fun tryIntercept(context: DataContext, place: String, group: ActionGroup): List<AnAction>? {
    if (place != ActionPlaces.EDITOR_GUTTER_POPUP) return null
    return group.getChildren(null).toList()
  }
}
