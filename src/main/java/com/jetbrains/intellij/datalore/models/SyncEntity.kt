/*
 * Mirrors the project's files into a per-workbook JGit repository. The work tree is the project
 * root, and the metadata sits in a directory under the workbook path named by the workbook's sync
 * id. createEntity prepares that directory and opens or initializes the repository before building
 * an instance. applyAllFiles and applyChanges stage project files (applyChanges also stages
 * deletions) and commit. getHeadHash reports the resulting commit id, and getDiff renders changes
 * between the stored headHash and HEAD. Git failures are logged and returned as false or null
 * rather than thrown.
 */
package com.jetbrains.intellij.datalore.models

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.intellij.datalore.services.ProjectService
import com.jetbrains.intellij.datalore.util.getHeadIterator
import com.jetbrains.intellij.datalore.util.getTreeIterator
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.file.Paths
import org.eclipse.jgit.api.AddCommand
import org.eclipse.jgit.api.Git
import org.eclipse.jgit.api.RmCommand
import org.eclipse.jgit.api.errors.GitAPIException

class SyncEntity private constructor(myProject: Project, private val myInfo: WorkbookInfo, private val myGit: Git) {
  private val myProjectService = ProjectService.getInstance(myProject)

  /**
   * Stages every project file and commits even when no files were found, and returns false only
   * when a Git command throws.
   */
  fun applyAllFiles(): Boolean {
    return try {
      createAddCommand()?.call()
      myGit.commit().setMessage("created").call()
      true
    } catch (e: GitAPIException) {
      LOG.error("Could not apply files: ${e.message}")
      false
    }
  }

  fun applyChanges(): Boolean {
    return try {
      val addCommand = createAddCommand()
      val rmCommand = createRmCommand()
      // A commit is made only when there is something to stage or remove; otherwise the call still
      // reports success.
      if (addCommand != null || rmCommand != null) {
        addCommand?.call()
        rmCommand?.call()
        myGit.commit().setMessage("changes applied").call()
      }
      true
    } catch (e: GitAPIException) {
      LOG.error("Could not apply changes and create git commit: ${e.message}")
      false
    }
  }

  /**
   * Returns the hex id of the commit HEAD resolves to, or null when HEAD resolves to nothing, such
   * as before the first commit.
   */
  fun getHeadHash(): String? {
    return try {
      val id = myGit.repository.resolve("HEAD")
      id?.name
    } catch (e: GitAPIException) {
      LOG.error("Error while getting HEAD for repository ${myInfo.getSyncId()}: ${e.message}")
      null
    }
  }

  fun getDiff(): String? {
    return try {
      val os = ByteArrayOutputStream()
      myGit.diff().apply {
        // Without a stored headHash no trees are set, and the diff command runs with its defaults.
        myInfo.headHash?.let {
          setOldTree(myGit.getTreeIterator(it))
          setNewTree(myGit.getHeadIterator())
        }
      }.setOutputStream(os).call()
      return os.toString()
    } catch (e: GitAPIException) {
      LOG.warn("Could not get diff: ${e.message}")
      null
    }
  }

  /**
   * Paths are relative to the project root; files for which getRelativePath yields null are
   * dropped.
   */
  private fun getAddedFiles() = myProjectService.getProjectFiles().mapNotNull { myProjectService.getRelativePath(it) }

  private fun getRemovedFiles(): Collection<String> {
    val statusCommand = myGit.status().call()
    return statusCommand.missing + statusCommand.removed // missing: deleted on disk but still in the index
  }

  /**
   * Returns null instead of an empty command when there are no files, which callers use to skip
   * staging.
   */
  private fun createAddCommand(): AddCommand? {
    val addCommand = myGit.add()
    val files = getAddedFiles()
    if (files.isEmpty()) return null
    files.forEach {
      addCommand.addFilepattern(it)
    }
    return addCommand
  }

  /**
   * Works like createAddCommand but for paths that status reports as missing or removed.
   */
  private fun createRmCommand(): RmCommand? {
    val rmCommand = myGit.rm()
    val files = getRemovedFiles()
    if (files.isEmpty()) return null
    files.forEach {
      rmCommand.addFilepattern(it)
    }
    return rmCommand
  }

  companion object {
    private val LOG = Logger.getInstance(SyncEntity::class.java)

    fun createEntity(project: Project, info: WorkbookInfo): SyncEntity? {
      val projectService = ProjectService.getInstance(project)
      val directoryToSync = Paths.get(projectService.getRootPath()).toFile()
      // Returns null if the metadata directory cannot be created or the repository cannot be
      // opened or initialized.
      val syncEntityDirectory = getSyncEntityDirectory(project, info) ?: return null
      val git = createOrOpenGitRepo(directoryToSync, syncEntityDirectory) ?: return null
      return SyncEntity(project, info, git)
    }

    private fun getSyncEntityDirectory(project: Project, info: WorkbookInfo): File? {
      val projectService = ProjectService.getInstance(project)
      val directory = projectService.getWorkbookDirectoryPath().resolve(info.getSyncId()).toFile()
      // The mkdirs result is ignored; the check below decides success, which also accepts an
      // already existing directory.
      directory.mkdirs()
      if (!directory.exists() || !directory.isDirectory) {
        LOG.error("Could not create sync directory: $directory")
        return null
      }
      return directory
    }

    /**
     * @param repoDir Directory to be synced with the repository.
     * @param gitDir Directory used to store repository metadata.
     */
    private fun createOrOpenGitRepo(repoDir: File, gitDir: File): Git? {
      // Opening is tried first so an existing repository for this workbook is reused;
      // initialization runs only when opening throws.
      return openGitRepository(gitDir) ?: createGitRepository(repoDir, gitDir)
    }

    private fun createGitRepository(repoDir: File, gitDir: File): Git? {
      return try {
        val gitFile = repoDir.resolve(".git")
        // A .git file already in the project root is read before init so its content can be
        // written back afterwards.
        val gitFileContent = if (gitFile.exists() && !gitFile.isDirectory) gitFile.readText() else null
        val git = Git.init().setDirectory(repoDir).setGitDir(gitDir).call()
        when {
          gitFileContent != null -> gitFile.writeText(gitFileContent)
          // With no earlier .git file, one that exists after init is deleted, leaving the project
          // root without it.
          gitFile.exists() && !gitFile.isDirectory -> gitFile.delete()
          else -> {
          } // nothing should be deleted
        }
        git
      } catch (e: GitAPIException) {
        LOG.error("Could not create git repo: ${e.message}")
        null
      }
    }

    private fun openGitRepository(gitDir: File): Git? =
      try {
        Git.open(gitDir)
      } catch (e: IOException) {
        null
      }
  }
}
