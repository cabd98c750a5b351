/*
 * Builds the remote-side control for a local AWT component when the host runs unattended and the
 * session is the controller. The manager's direct control type decides between a Lux-adapted view
 * and a projector view. Either way, a property change listener passes the component's minimum,
 * maximum and preferred size changes to the remote side, and the listener is removed when the
 * lifetime terminates. Small extension functions convert between AWT dimensions, graphics device
 * and configuration models and their Lux counterparts.
 */
package com.jetbrains.rdserver.lux

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.codeWithMe.model.RemoteGraphicsConfigurationModel
import com.jetbrains.codeWithMe.model.RemoteGraphicsDeviceModel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeProjectorView
import com.jetbrains.ide.model.uiautomation.BeneluxView
import com.jetbrains.ide.model.uiautomation.ComponentPropertiesModel
import com.jetbrains.ide.model.uiautomation.DimensionModel
import com.jetbrains.rd.platform.codeWithMe.lux.DirectControlType
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteAppSession
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsDevice
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import com.jetbrains.rdserver.unattendedHost.UnattendedHostProjectorSupport
import com.jetbrains.rdserver.unattendedHost.UnattendedHostUiComponentProjector
import java.awt.Component
import java.awt.Dimension
import java.beans.PropertyChangeListener

/**
 * Both conditions must hold; createDirectTransferComponent asserts this before building anything.
 */
fun isDirectTransferAvailable(session: ClientAppSession): Boolean {
  return UnattendedHostProjectorSupport.isRunningUnattended() && session.isController
}

fun createDirectTransferComponent(lifetime: Lifetime, session: RemoteAppSession, component: Component, placeholderComponent: Component? = null, dataContextComponent: Component? = null): BeControl {
  // The assert only runs when JVM assertions are enabled, so callers should check
  // isDirectTransferAvailable themselves.
  assert(isDirectTransferAvailable(session))
  // Only LUX takes the Lux path; every other control type falls through to the projector path.
  return when (UnattendedHostManager.instance.directControlType) {
    DirectControlType.LUX -> createLuxBeControl(lifetime, session, component, dataContextComponent)
    else -> createProjectedBeControl(component, lifetime, placeholderComponent, dataContextComponent)
  }
}

/**
 * The caller's dataContextComponent arrives here as fosterParent and is handed to the adapter.
 */
private fun createLuxBeControl(lifetime: Lifetime, session: RemoteAppSession, component: Component, fosterParent: Component? = null): BeneluxView {
  val adapter = LuxHostService.instance.luxifyComponent(lifetime, component, fosterParent)

  val listener = PropertyChangeListener {
    // A null new value is skipped, so the adapter keeps its previous size instead of being
    // cleared.
    if (it.newValue == null) {
      return@PropertyChangeListener
    }

    // Property names other than the three size properties are ignored.
    @Suppress("NON_EXHAUSTIVE_WHEN")
    when (it.propertyName ?: return@PropertyChangeListener) {
      "minimumSize" -> adapter.minimumSize = it.newValue as Dimension
      "maximumSize" -> adapter.maximumSize = it.newValue as Dimension
      "preferredSize" -> adapter.preferredSize = it.newValue as Dimension
    }
  }
  component.addPropertyChangeListener(listener)
  // Detaching on termination keeps the listener from outliving the adapter it writes to.
  lifetime.onTermination {
    component.removePropertyChangeListener(listener)
  }

  // The remote side finds the adapted component only through its luxId.
  return BeneluxView(adapter.luxId)
}

private fun createProjectedBeControl(component: Component, lifetime: Lifetime, placeholderComponent: Component? = null, fosterParent: Component? = null): BeControl {
  // The returned id links the remote view to this registered component for the lifetime.
  val id = UnattendedHostUiComponentProjector.instance.registerComponentForProjector(lifetime, component, placeholderComponent, fosterParent)

  val properties = ComponentPropertiesModel()

  // Changes are written into the shared properties model, which the returned view carries.
  val listener = PropertyChangeListener {
    @Suppress("NON_EXHAUSTIVE_WHEN")
    when (it.propertyName ?: return@PropertyChangeListener) {
      "minimumSize" -> properties.minimumSize.set((it.newValue as Dimension).toModel())
      "maximumSize" -> properties.maximumSize.set((it.newValue as Dimension).toModel())
      "preferredSize" -> properties.preferredSize.set((it.newValue as Dimension).toModel())
    }
  }
  component.addPropertyChangeListener(listener)
  lifetime.onTermination {
    component.removePropertyChangeListener(listener)
  }

  // Set initial size values
  properties.minimumSize.set(component.minimumSize.toModel())
  // The listener reports only later changes, so without these values the model would start empty.
  properties.maximumSize.set(component.maximumSize.toModel())
  properties.preferredSize.set(component.preferredSize.toModel())

  // The view pairs the projector id with the live size model filled above.
  return BeProjectorView(id, properties)
}

/**
 * For example, Dimension(800, 600) becomes DimensionModel(800, 600).
 */
fun Dimension.toModel(): DimensionModel = DimensionModel(width, height)

fun RemoteGraphicsDeviceModel.fromModel(): LuxGraphicsDevice =
  LuxGraphicsDevice(idString, configurations, defaultConfigurationIndex)

/**
 * The configuration keeps a reference to the given device, and its bounds and both transforms are
 * converted with fromLx.
 */
fun RemoteGraphicsConfigurationModel.fromModel(device: LuxGraphicsDevice): LuxGraphicsConfiguration =
  LuxGraphicsConfiguration(
    device,
    bounds.fromLx(),
    defaultTransform.fromLx(),
    normalizingTransform.fromLx()
  )
