package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.ide.model.uiautomation.BeAnchorPosition
import com.jetbrains.ide.model.uiautomation.BeComponentPopupContext
import com.jetbrains.ide.model.uiautomation.BePosition
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ui.bindable.ConverterStorage
import java.awt.Dimension

/** Turns a point of the backend's Swing UI into a place that the client can show a popup at. */
object BeBackendContextProvider {
  /**
   * Where a popup shows at [anchorPoint]: on the component the client knows it by when the point is its top left
   * corner, else at the point of the screen (null when the component is not on screen). [desiredSize] is the popup's;
   * [bePosition], the side of the component a balloon stands on.
   */
  fun getPointContext(session: ClientAppSession, anchorPoint: RelativePoint, desiredSize: Dimension? = null,
                      bePosition: BePosition? = null): BePopupPositionContext? {
    val component = anchorPoint.component
    val componentId = ConverterStorage.getComponentId(component, session)
    if (componentId != null && anchorPoint.point.x == 0 && anchorPoint.point.y == 0) {
      // the popup's opposite side lies on the component's side given, else their top left corners meet
      val (ownerPosition, popupPosition) = when (bePosition) {
        null -> BeAnchorPosition.TOP_LEFT to BeAnchorPosition.TOP_LEFT
        BePosition.TOP -> BeAnchorPosition.TOP to BeAnchorPosition.BOTTOM
        BePosition.BOTTOM -> BeAnchorPosition.BOTTOM to BeAnchorPosition.TOP
        BePosition.LEFT -> BeAnchorPosition.LEFT to BeAnchorPosition.RIGHT
        BePosition.RIGHT -> BeAnchorPosition.RIGHT to BeAnchorPosition.LEFT
      }
      return BePopupPositionComponentContext(BeComponentPopupContext(UIElementId(componentId.toString()), ownerPosition, popupPosition))
    }
    if (component != null && !component.isShowing) return null
    val screenPoint = anchorPoint.screenPoint
    return BePopupPositionScreenPointContext(screenPoint.x, screenPoint.y)
  }
}
