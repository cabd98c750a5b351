// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
// The views of a backend component that the client shows by direct transfer, drawn by Lux or by the projector.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.OptProperty

/** A size in pixels. */
data class DimensionModel(val width: Int, val height: Int)

/** The sizes of a transferred component, kept current by the backend. */
class ComponentPropertiesModel {
  val minimumSize = OptProperty<DimensionModel>()
  val maximumSize = OptProperty<DimensionModel>()
  val preferredSize = OptProperty<DimensionModel>()
}

/** A backend component that the client draws through Lux, by the Lux id of its panel. */
class BeneluxView(val luxId: Int) : BeControl()

/** A backend component that the projector shows, by its projector id, with its sizes. */
class BeProjectorView(val componentId: Int, val properties: ComponentPropertiesModel) : BeControl()
