package com.jetbrains.flask.configuration

import com.intellij.openapi.components.service
import com.intellij.openapi.module.Module
import com.intellij.util.ui.ThreeStateCheckBox
import java.util.concurrent.ConcurrentHashMap

/** Whether the Flask support is on for a module. */
class FlaskConfiguration {
  var enabled: Boolean = false
}

/** The Flask configurations of a project's modules, by module name; a project service. */
class FlaskConfigurations {
  internal val byModule = ConcurrentHashMap<String, FlaskConfiguration>()
}

fun getFlaskConfiguration(module: Module): FlaskConfiguration =
  module.project.service<FlaskConfigurations>().byModule.computeIfAbsent(module.name) { FlaskConfiguration() }

fun stateByValue(value: Boolean): ThreeStateCheckBox.State =
  if (value) ThreeStateCheckBox.State.SELECTED else ThreeStateCheckBox.State.NOT_SELECTED
