package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import java.awt.Component
import javax.swing.JComboBox
import javax.swing.JComponent

/** Converts one kind of Swing component to the control the client shows in its place. */
interface RdConverter<T : Component> {
  fun convert(component: T, trackOptions: TrackOptions, lifetime: Lifetime): BeControl
}

private val converters: List<Pair<Class<out Component>, () -> RdConverter<*>>> = listOf(
  JComboBox::class.java to { JComboBoxConverter<Any?>() },
)

/**
 * The control the client shows for this component, made by the converter of its kind; a component of no known kind
 * becomes a plain control with its visibility, enabled state and tooltip. A tracked component is stored for the
 * session under the control's data id while [lifetime] lives.
 */
fun Component.toBeModel(trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
  @Suppress("UNCHECKED_CAST")
  val converter = converters.firstOrNull { it.first.isInstance(this) }?.second?.invoke() as RdConverter<Component>?
  val control = converter?.convert(this, trackOptions, lifetime) ?: BeControl().also {
    if (this is JComponent) ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(this, trackOptions, it, lifetime)
    else it.enabled.set(isEnabled)
  }
  val session: ClientAppSession? = trackOptions.session
  if (trackOptions.componentChangeTrack && session != null) {
    ConverterStorage.getInstance(session).storeComponent(this, control, lifetime)
  }
  return control
}
