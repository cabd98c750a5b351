/*
 * Collects the files under every module content root, minus those the ignore check rejects, and
 * turns them into a map from content-root-relative path to Base64 file content. It also finds
 * notebook files through the file type index in project scope. It builds a meta string from the
 * relative paths of the Python source roots. The project root, and the .datalore folder beneath
 * it, come from the project base path.
 */
package com.jetbrains.intellij.datalore.services

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.FileTypeIndex
import com.intellij.psi.search.GlobalSearchScope
import com.jetbrains.python.psi.PyUtil
import org.apache.commons.io.IOUtils
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Base64

class ProjectService private constructor(private val myProject: Project) {

    companion object {
        private val LOG = Logger.getInstance(ProjectService::class.java)

        fun getInstance(project: Project): ProjectService {
            return project.getService(ProjectService::class.java)
        }

        fun getFileContent(file: VirtualFile): String? {
            return try {
                // The bytes are decoded as UTF-8 whatever the file's own encoding, and an
                // IOException is logged and becomes null.
                String(file.contentsToByteArray(), StandardCharsets.UTF_8)
            } catch (exc: IOException) {
                LOG.error("Couldn't read file ${file.name}: ${exc.message}")
                null
            }
        }

        fun saveAllFiles() {
            // Writes unsaved editor documents to disk, so that content read from the files
            // afterwards matches what the user sees.
            FileDocumentManager.getInstance().saveAllDocuments()
        }
    }

    fun getWorkbookDirectoryPath(): Path {
        val rootPath = getRootPath()
        // Fails on a project without a base path, because getRootPath asserts it is non-null.
        return Paths.get(rootPath, ".datalore").toAbsolutePath()
    }

    fun getProjectSdk(): Sdk? {
        return ProjectRootManager.getInstance(myProject).projectSdk
    }

    fun getProjectFiles(): Collection<VirtualFile> {
        return filterProjectFiles {
            !isIgnoredFile(myProject, it)
        }
    }

    fun getBase64Map(): MutableMap<String, String> {
        // LinkedHashMap keeps the order in which the files were visited.
        val result = LinkedHashMap<String, String>()
        getProjectFiles().forEach {
            // A file is skipped when it cannot be read or lies outside every content root. Paths
            // are relative to their own content root, so files at the same relative position under
            // two roots share a key, and the later one overwrites the earlier.
            val content = getBase64Content(it) ?: return@forEach
            val path = getRelativePath(it) ?: return@forEach
            result[path] = content
        }
        return result
    }

    fun getRelativePath(file: VirtualFile): String? {
        // The content root, not the project base path, is the base here, so a file src/a.py under
        // root /p/m gives "src/a.py". Files outside any content root give null.
        val rootFolder = ProjectFileIndex.SERVICE.getInstance(myProject).getContentRootForFile(file) ?: return null
        return VfsUtilCore.getRelativePath(file, rootFolder)
    }

    fun getRootPath(): String {
        // The assertion throws when the project has no base path.
        return myProject.basePath!!
    }

    fun createProjectMeta(): String {
        // Source roots are joined with ':', so roots "src" and "lib" give "src:lib" before Base64
        // encoding. Kotlin's toByteArray uses UTF-8 by default.
        val sourceRootsString = getRelativeSourcePaths().joinToString(":")
        return Base64.getEncoder().encodeToString(sourceRootsString.toByteArray())
    }

    fun containsIPythonNotebookFiles(): Boolean {
        return FileTypeIndex.containsFileOfType(getIPythonNotebookFileType(), GlobalSearchScope.projectScope(myProject))
    }

    fun getIPythonNotebookFiles(): Collection<VirtualFile> {
        return FileTypeIndex.getFiles(getIPythonNotebookFileType(), GlobalSearchScope.projectScope(myProject))
    }

    private fun getIPythonNotebookFileType(): FileType {
        return FileTypeManager.getInstance().getFileTypeByExtension("ipynb")
    }

    private fun filesToVisit(): Collection<VirtualFile> {
        // Each module contributes its own content roots, so a root that two modules list is walked
        // twice and its files appear twice.
        return ModuleManager.getInstance(myProject).modules.flatMap {
            ModuleRootManager.getInstance(it).contentRoots.toList()
        }
    }

    private fun filterProjectFiles(shouldInclude: (VirtualFile) -> Boolean): Collection<VirtualFile> {
        val result = ArrayList<VirtualFile>()
        filesToVisit().forEach {
            // Every visit appends to the one shared result list. The visitor's return value
            // decides which folders are entered.
            VfsUtilCore.visitChildrenRecursively(it, ProjectFileVisitor(shouldInclude, result))
        }
        return result
    }

    private fun getBase64Content(file: VirtualFile): String? {
        return try {
            // The whole file is read into memory before it is encoded.
            Base64.getEncoder().encodeToString(IOUtils.toByteArray(file.inputStream))
        } catch (exc: IOException) {
            LOG.error("Could not encode file ${file.name}: ${exc.message}")
            null
        }
    }

    private fun getRelativeSourcePaths(): Collection<String> {
        val result = ArrayList<String>()
        ModuleManager.getInstance(myProject).modules.forEach { module ->
            PyUtil.getSourceRoots(module).forEach {
                // Source roots outside every content root give a null path and are left out of the
                // meta string.
                val relativePassed = getRelativePath(it)
                if (relativePassed != null) {
                    result.add(relativePassed)
                }
            }
        }
        return result
    }
}
