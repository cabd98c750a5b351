package com.jetbrains.python.scientific

import com.intellij.openapi.project.Project

/** Whether the project shows its data in the scientific view; a project service. */
class PySciProjectComponent {
  var useSciView: Boolean = false

  companion object {
    fun getInstance(project: Project): PySciProjectComponent = project.getService(PySciProjectComponent::class.java)
  }
}
