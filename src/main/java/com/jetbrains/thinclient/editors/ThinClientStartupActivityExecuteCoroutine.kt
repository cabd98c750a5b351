package com.jetbrains.thinclient.editors

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body started by [ThinClientStartupActivity]: notifies about imported configs
 * unless the project has already been disposed.
 */
internal fun ThinClientStartupActivity.executeCoroutine(project: Project): suspend CoroutineScope.() -> Unit = {
    if (!project.isDisposed) {
        notifyAboutImportedConfigs(project)
    }
}
