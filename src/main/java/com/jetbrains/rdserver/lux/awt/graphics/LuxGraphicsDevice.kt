/*
 * Presents one client screen as a raster-screen AWT device. Its configurations are built once,
 * from the models, and each refers back to this device.
 */
package com.jetbrains.rdserver.lux.awt.graphics

import com.jetbrains.codeWithMe.model.RemoteGraphicsConfigurationModel
import com.jetbrains.rdserver.lux.fromModel
import java.awt.GraphicsConfiguration
import java.awt.GraphicsDevice

// A screen of the client, as the backend's Lux windows see it
class LuxGraphicsDevice(
  private val idString: String,
  configurationModels: List<RemoteGraphicsConfigurationModel>,
  private val defaultConfigurationIndex: Int
) : GraphicsDevice() {
  /**
   * This runs during construction, so fromModel receives this device before it is fully
   * initialized.
   */
  private val configurations: Array<GraphicsConfiguration> = configurationModels.map { it.fromModel(this) }.toTypedArray()

  override fun getType(): Int = TYPE_RASTER_SCREEN

  override fun getIDstring(): String = idString

  /**
   * Returns a clone, so a caller cannot change the device's own array.
   */
  override fun getConfigurations(): Array<GraphicsConfiguration> = configurations.clone()

  /**
   * The index is not range-checked here; an index outside the model list throws here.
   */
  override fun getDefaultConfiguration(): GraphicsConfiguration = configurations[defaultConfigurationIndex]
}
