package com.jetbrains.rdserver.lux.util

import com.jetbrains.codeWithMe.model.RemoteGraphicsConfigurationModel
import com.jetbrains.codeWithMe.model.RemoteGraphicsDeviceModel
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.fromModel

/** The configuration of the client screen that the model describes, on a device of its own. */
fun RemoteGraphicsConfigurationModel.fromModel(): LuxGraphicsConfiguration =
  RemoteGraphicsDeviceModel(bounds.toString(), listOf(this), 0).fromModel().defaultConfiguration as LuxGraphicsConfiguration
