/*
 * Gathers a project's files, metadata and packages into one workbook and serializes it to bytes.
 * create takes the base64 file map from ProjectService, adds a meta entry, keeps only packages
 * that have both a name and a version, and supplies a single default sheet when none are given.
 * generateJson then wraps the sheets, attachments and packages with a fixed format version and
 * returns the JSON text as bytes.
 */
package com.jetbrains.intellij.datalore.models

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.intellij.datalore.models.notebooks.DataloreWorkbook
import com.jetbrains.intellij.datalore.models.notebooks.DataloreWorkbookData
import com.jetbrains.intellij.datalore.models.notebooks.DataloreWorkbookSheet
import com.jetbrains.intellij.datalore.services.IPythonService
import com.jetbrains.intellij.datalore.services.PackageService
import com.jetbrains.intellij.datalore.services.ProjectService

/**
 * The constructor is private, so every instance comes from create and its attachments include the
 * meta entry.
 */
class DataloreCreateWorkbookContext private constructor(val name: String, private val myAttachments: Map<String, String>,
                                                        private val myPackages: List<DatalorePyPackageInfo>,
                                                        private val mySheets: Collection<DataloreWorkbookSheet>) {
  fun generateJson(): ByteArray {
    val data = DataloreWorkbookData(mySheets, myAttachments, myPackages)
    val workbook = DataloreWorkbook(DATALORE_WORKBOOK_VERSION, data)
    // Kotlin's toByteArray encodes the JSON string as UTF-8 by default.
    return workbook.toJson().toByteArray()
  }

  companion object {
    private const val META_FILE_NAME = ".datalore_meta"
    private val LOG = Logger.getInstance(DataloreCreateWorkbookContext::class.java)
    private const val DATALORE_WORKBOOK_VERSION = "1.0"

    fun create(
      project: Project,
      workbookName: String,
      sheets: Collection<DataloreWorkbookSheet>,
    ): DataloreCreateWorkbookContext {
      val projectService = ProjectService.getInstance(project)
      val files = projectService.getBase64Map()
      // The meta entry goes under a fixed key and replaces any file already stored under that name
      // in the map.
      files[META_FILE_NAME] = projectService.createProjectMeta()
      // Packages missing a name or a version are dropped here, so DatalorePyPackageInfo only
      // receives packages that have both.
      val packages = PackageService.getInstance(project).getActivePackages()
        .mapNotNull { p ->
          if (p.name != null && p.version != null)
            DatalorePyPackageInfo(p)
          else
            null
        }
      // The name gets a ".datalore" suffix, so "report" becomes "report.datalore". An empty sheets
      // collection is replaced by one generated default sheet.
      return DataloreCreateWorkbookContext(dataloreWorkbookName(workbookName), files, packages,
                                           sheets.ifEmpty { listOf(IPythonService.getInstance().generateDefaultSheet()) })
    }

    private fun dataloreWorkbookName(name: String): String = "$name.datalore"
  }
}
