/*
 * Persists a per-project list of WorkbookInfo entries in datalore.xml. The platform reads the list
 * through getState, restores it through loadState and checks getStateModificationCount to decide
 * when to save. Callers get the service through getInstance and change the list with addWorkbook
 * and clearWorkbooks.
 */
package com.jetbrains.intellij.datalore.services

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.PersistentStateComponentWithModificationTracker
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.util.xmlb.XmlSerializerUtil
import com.jetbrains.intellij.datalore.models.WorkbookInfo

@State(name = "DataloreWorkbookService", storages = [Storage("datalore.xml")])
class WorkbookService private constructor(private val myProject: Project) :
  PersistentStateComponentWithModificationTracker<WorkbookService.WorkbookState> {
  private val myState = WorkbookState()

  class WorkbookState : BaseState() {
    var workbooks: MutableList<WorkbookInfo> by list()
  }

  override fun getState(): WorkbookState {
    return myState
  }

  override fun loadState(state: WorkbookState) {
    // Copies into the existing object instead of replacing it, so getState keeps returning the
    // same instance.
    XmlSerializerUtil.copyBean(state, myState)
  }

  override fun getStateModificationCount(): Long {
    return myState.getModificationCount()
  }

  /**
   * This is the stored list itself, not a copy.
   */
  val createdWorkbooks: Collection<WorkbookInfo>
    get() = myState.workbooks

  fun addWorkbook(workbookInfo: WorkbookInfo) {
    myState.workbooks.add(workbookInfo)
  }

  fun clearWorkbooks() {
    myState.workbooks.clear()
  }

  companion object {
    private val LOG = Logger.getInstance(WorkbookService::class.java)

    @JvmStatic
    fun getInstance(project: Project): WorkbookService = project.service()
  }
}
