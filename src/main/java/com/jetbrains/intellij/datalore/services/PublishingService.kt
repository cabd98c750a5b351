/*
 * Records which notebook files have been published to Datalore under which token owner, and runs
 * the remote upload, update, status and privacy calls against that record. Each remote method
 * first reads the publishing token from AuthService and, except for upload, looks up the current
 * owner's stored state, returning null if either is missing. It then runs the call through
 * publishAction, which marks the file as busy while it runs. On a missing-notebook error
 * publishAction drops the local entry, and on an invalid-token error it signs out. Results are
 * written back through updateNotebookMapping, which bumps the modification count so the platform
 * persists the mapping to datalore.xml.
 */
package com.jetbrains.intellij.datalore.services

import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.PersistentStateComponentWithModificationTracker
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileWithId
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.actions.publishing.handlers.PublishingUploadHandler
import com.jetbrains.intellij.datalore.api.DataloreViewController
import com.jetbrains.intellij.datalore.api.InvalidTokenException
import com.jetbrains.intellij.datalore.api.NotExistingNotebookException
import com.jetbrains.intellij.datalore.models.DatalorePublishingContext
import com.jetbrains.intellij.datalore.models.DatalorePublishingNotebookMeta
import com.jetbrains.intellij.datalore.models.DatalorePublishingWorkbookResponse
import com.jetbrains.intellij.datalore.models.DataloreUpdatePrivacyContext
import com.jetbrains.intellij.datalore.models.DataloreUpdatePublishingContext
import com.jetbrains.intellij.datalore.util.FAIL_ICON
import com.jetbrains.intellij.datalore.util.NotificationUtil
import org.apache.http.client.HttpClient
import org.apache.http.impl.client.CloseableHttpClient

@State(name = "DatalorePublishingService", storages = [Storage(value = "datalore.xml", roamingType = RoamingType.DISABLED)])
class PublishingService(private val myProject: Project) : PersistentStateComponentWithModificationTracker<PublishingService.PublishingState> {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): PublishingService = project.getService(PublishingService::class.java)
  }

  class PublishingState : BaseState() {
    /**
     * Maps file id -> publishing token owner -> published notebook meta
     */
    var notebookMapping: MutableMap<Int, MutableMap<String, PublishedNotebookState>> by map()
  }

  /**
   * Fields built with a blank check count as default while blank, so BaseState treats an empty id,
   * link or owner as unset.
   */
  class PublishedNotebookState : BaseState() {
    var id: String by property("") { it.isBlank() }
    var link: String by property("") { it.isBlank() }
    var `public`: Boolean by property(false)
    var owner: String by property("") { it.isBlank() }

    companion object {
      /**
       * Copies all four fields from the server meta; owner becomes the inner key when the state is
       * stored.
       */
      fun fromMeta(meta: DatalorePublishingNotebookMeta): PublishedNotebookState {
        return PublishedNotebookState().also {
          it.id = meta.notebookId
          it.link = meta.link
          it.`public` = meta.public
          it.owner = meta.owner
        }
      }
    }
  }

  private var myState = PublishingState()
  private val myAuthService = AuthService.getInstance()
  /**
   * Holds files with a remote call in progress, matched by VirtualFile equality; isLocked reads
   * it.
   */
  private val myNotebookActionLocks: MutableSet<VirtualFile> = mutableSetOf()

  /**
   * Returns the parsed response without storing anything, so the caller must record the result
   * through updateNotebookMapping; null means signed out or an empty server reply.
   */
  fun callUpload(notebookFile: VirtualFile, isPublic: Boolean, client: CloseableHttpClient): DatalorePublishingWorkbookResponse? {
    val token = myAuthService.publishingToken ?: return null
    return publishAction(notebookFile) {
      DataloreViewController
        .callUpload(DatalorePublishingContext(notebookFile, token, isPublic), client)?.let { json ->
          DatalorePublishingWorkbookResponse.fromString(json)
        }
    }
  }

  /**
   * Needs an existing entry for the current owner, resends its stored id and public flag, then
   * replaces the entry with the meta the server returns.
   */
  fun callUpdate(notebookFile: VirtualFile, client: CloseableHttpClient): PublishedNotebookState? {
    val token = myAuthService.publishingToken ?: return null
    val state = getNotebookState(notebookFile) ?: return null
    return publishAction(notebookFile) {
      DataloreViewController
        .callUpdate(DataloreUpdatePublishingContext(notebookFile, token, state.id, state.`public`), client)?.let {
          DatalorePublishingNotebookMeta.fromString(it)
        }?.let { updateNotebookMapping(notebookFile, it) }
    }
  }

  /**
   * Replaces the stored entry with the server's current meta; a null reply leaves the entry
   * untouched and returns null.
   */
  fun fetchAndUpdateNotebookStatus(notebookFile: VirtualFile, client: HttpClient): PublishedNotebookState? {
    val token = myAuthService.publishingToken ?: return null
    val state = getNotebookState(notebookFile) ?: return null
    return publishAction(notebookFile) {
      DataloreViewController
        .callGetMeta(state.id, token, client)?.let {
          DatalorePublishingNotebookMeta.fromString(it)
        }?.let { updateNotebookMapping(notebookFile, it) }
    }

  }

  /**
   * The privacy call's return value is ignored; the stored object is changed in place and then
   * stored again so the modification count advances.
   */
  fun updatePrivacy(notebookFile: VirtualFile, isPublic: Boolean, client: HttpClient): PublishedNotebookState? {
    val token = myAuthService.publishingToken ?: return null
    val state = getNotebookState(notebookFile) ?: return null
    return publishAction(notebookFile) {
      DataloreViewController.callUpdatePrivacy(DataloreUpdatePrivacyContext(state.id, isPublic, token), client)
      state.public = isPublic
      updateNotebookMapping(notebookFile, state)
    }
  }

  /**
   * The file is added inside try, so finally removes it even when body throws; both handled
   * exceptions are rethrown after their cleanup.
   */
  private fun <T> publishAction(notebookFile: VirtualFile, body: () -> T): T {
    try {
      myNotebookActionLocks.add(notebookFile)
      return body()
    }
    catch (e: NotExistingNotebookException) {
      removeNotebookState(notebookFile)
      throw e
    }
    catch (e: InvalidTokenException) {
      myAuthService.publishingSignOut()
      throw e
    }
    finally {
      myNotebookActionLocks.remove(notebookFile)
    }
  }

  override fun getState(): PublishingState = myState

  override fun loadState(state: PublishingState) {
    myState = state
  }

  /**
   * The platform compares this count to decide whether to save, which is why every change to the
   * mapping calls intIncrementModificationCount.
   */
  override fun getStateModificationCount(): Long = myState.modificationCount

  /**
   * Stores meta bound to the owner of the given state
   *
   * @return saved meta
   */
  fun updateNotebookMapping(notebookFile: VirtualFile, newState: PublishedNotebookState): PublishedNotebookState {
    // For file id 42 and owner "a", this sets mapping[42]["a"]; a state with a different owner
    // adds a second entry beside it instead of replacing it.
    myState.notebookMapping
      .getOrPut(getFileId(notebookFile)) { mutableMapOf() }
      .also { it[newState.owner] = newState }
    myState.intIncrementModificationCount()
    return newState
  }

  fun updateNotebookMapping(notebookFile: VirtualFile, meta: DatalorePublishingNotebookMeta): PublishedNotebookState {
    return updateNotebookMapping(notebookFile, PublishedNotebookState.fromMeta(meta))
  }

  /**
   * Null means either that no one is signed in or that this owner has not uploaded the file.
   */
  fun getNotebookState(notebookFile: VirtualFile): PublishedNotebookState? {
    val owner = myAuthService.publishingTokenOwner ?: return null
    return myState.notebookMapping[getFileId(notebookFile)]?.get(owner)
  }

  fun removeNotebookState(notebookFile: VirtualFile) {
    val owner = myAuthService.publishingTokenOwner ?: return
    // Leaves an empty inner map behind, which isUploadedBySomeone reads as false; the count is
    // bumped even if no entry was removed.
    myState.notebookMapping[getFileId(notebookFile)]?.remove(owner)
    myState.intIncrementModificationCount()
  }

  fun isUploadedForOwner(notebookFile: VirtualFile): Boolean {
    val owner = myAuthService.publishingTokenOwner ?: return false
    return myState.notebookMapping[getFileId(notebookFile)]?.containsKey(owner) ?: false
  }

  /**
   * Ignores who is signed in and is true if any owner has an entry for this file.
   */
  fun isUploadedBySomeone(notebookFile: VirtualFile): Boolean {
    return myState.notebookMapping[getFileId(notebookFile)]?.isNotEmpty() ?: false
  }

  /**
   * The warning offers an action that starts a fresh upload of the same file through
   * PublishingUploadHandler.
   */
  fun fireNotebookDeletedNotification(notebookFile: VirtualFile, title: String) {
    NotificationUtil.DATALORE_NOTIFICATION_GROUP
      .createNotification(title, DataloreBundle.message("datalore.publishing.common.notification.deleted.description"), NotificationType.WARNING)
      .setIcon(FAIL_ICON)
      .also { notification ->
        val uploadAgainAction = object : AnAction(DataloreBundle.message("datalore.publishing.common.notification.deleted.upload_again")) {
          override fun actionPerformed(e: AnActionEvent) {
            PublishingUploadHandler(myProject, notebookFile).handle()
          }
        }
        notification.addAction(uploadAgainAction)
      }
      .notify(myProject)
  }

  fun isLocked(notebookFile: VirtualFile): Boolean {
    return myNotebookActionLocks.contains(notebookFile)
  }

  /**
   * The cast throws ClassCastException for a file that does not implement VirtualFileWithId.
   */
  private fun getFileId(notebookFile: VirtualFile): Int {
    return (notebookFile as VirtualFileWithId).id
  }
}
