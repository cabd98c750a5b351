package com.jetbrains.python.scientific

import com.jetbrains.python.newProject.PyNewProjectSettings

/** The scientific project wizard's settings: the name of the data folder. */
class PySciNewProjectSettings : PyNewProjectSettings() {
  var dataFolder: String? = null
}
