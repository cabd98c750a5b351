package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.codeWithMe.model.RemoteGraphicsConfigurationModel
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import java.awt.GraphicsConfiguration

/** The model of a client screen configuration that the backend lays its windows out for. */
fun GraphicsConfiguration.toModel(): RemoteGraphicsConfigurationModel =
  RemoteGraphicsConfigurationModel(bounds.toLx(), defaultTransform.toLx(), normalizingTransform.toLx())
