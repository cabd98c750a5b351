package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.path.isRegularFile

/** Collects the client's logs into a zip file; as an action, it tells the user where the file is. */
class CodeWithMeClientCollectZippedLogsAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    runBlocking { collectLogs(e.project, false) }
  }

  /**
   * Zips the client's log folder into a temporary file and, unless [silently], tells the user where it is.
   * Null when the client has no log folder.
   */
  suspend fun collectLogs(project: Project?, silently: Boolean): File? = withContext(Dispatchers.IO) {
    val logDir = PathManager.getLogDir()
    if (!Files.isDirectory(logDir)) return@withContext null
    val zip = Files.createTempFile("client-logs-", ".zip")
    ZipOutputStream(Files.newOutputStream(zip)).use { out ->
      Files.walk(logDir).use { paths ->
        for (path in paths.filter { it.isRegularFile() }.sorted()) {
          out.putNextEntry(ZipEntry(logDir.relativize(path).joinToString("/")))
          Files.copy(path, out)
          out.closeEntry()
        }
      }
    }
    if (!silently) {
      Messages.showInfoMessage(project, PlatformFrontendSplitBundle.message("logs.collected.message", zip),
                               PlatformFrontendSplitBundle.message("logs.collected.title"))
    }
    zip.toFile()
  }
}
