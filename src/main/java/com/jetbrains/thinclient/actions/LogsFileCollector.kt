package com.jetbrains.thinclient.actions

import com.intellij.openapi.project.Project
import com.jetbrains.thinclient.diagnostics.CodeWithMeClientCollectZippedLogsAction
import java.io.File

/**
 * Collects the client logs of the project into a zipped file.
 */
internal class LogsFileCollector(private val project: Project) {
    suspend operator fun invoke(): File? {
        return CodeWithMeClientCollectZippedLogsAction().collectLogs(project, true)
    }
}
