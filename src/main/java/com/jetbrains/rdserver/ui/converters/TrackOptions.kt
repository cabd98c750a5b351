package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientAppSession
import java.awt.Component

/** Where a converted control is shown on the client, which decides what of the component's looks it keeps. */
enum class BeConversionContext { DEFAULT, POPUP, TREE_GRID, SCROLL_PANE, LUX }

/**
 * How a Swing component is converted to a control for the client of [session] and kept in step with it: with
 * [modelChangeTrack] the client's changes of the control go back to the component, with [componentChangeTrack] the
 * component's changes go on to the control (and the component can be found again by the control's data id).
 * [beforeModelChange] and [afterModelChange] run around each change from the client, and
 * [modelChangeComponentProvider] may name another component to change than the converted one.
 */
class TrackOptions(
  val session: ClientAppSession?,
  val modelChangeTrack: Boolean = true,
  val componentChangeTrack: Boolean = modelChangeTrack,
  val conversionContext: BeConversionContext = BeConversionContext.DEFAULT,
  val beforeModelChange: (() -> Unit)? = null,
  val afterModelChange: (() -> Unit)? = null,
  val modelChangeComponentProvider: (() -> Component?)? = null,
) {
  /** These options with the conversion context given. */
  fun withSettings(conversionContext: BeConversionContext): TrackOptions = TrackOptions(session, modelChangeTrack,
    componentChangeTrack, conversionContext, beforeModelChange, afterModelChange, modelChangeComponentProvider)

  companion object {
    /** A conversion that keeps the control and the component apart, for no client. */
    val DoNotTrack = TrackOptions(null, modelChangeTrack = false)

    /** [options] for a component converted as a part of [parent]: the client's changes go to [parent] where given. */
    fun copy(options: TrackOptions, parent: Component?): TrackOptions = with(options) {
      TrackOptions(session, modelChangeTrack, componentChangeTrack, conversionContext, beforeModelChange, afterModelChange,
                   parent?.let { { it } } ?: modelChangeComponentProvider)
    }
  }
}
