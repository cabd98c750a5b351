// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm.impl.welcomeScreen

import com.intellij.openapi.project.ProjectManager

/** The IDE's welcome window; here it only counts how often it was asked for with no project open. */
object WelcomeFrame {
  @Volatile
  var timesShown: Int = 0
    private set

  @JvmStatic
  fun showIfNoProjectOpened() {
    if (ProjectManager.getInstance().openProjects.isEmpty()) timesShown++
  }
}
