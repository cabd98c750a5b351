/*
 * Keeps the set of Python packages chosen for a project and marks which of the SDK's installed
 * packages are among them. The chosen set lives in a PackageState that the platform persists to
 * datalore.xml through getState and loadState. getPackagesWithSelection asks the Python package
 * manager for the installed list, wraps each entry in a PackageItem, and flags those found in the
 * saved set.
 */
package com.jetbrains.intellij.datalore.services

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.PersistentStateComponentWithModificationTracker
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.webcore.packaging.InstalledPackage
import com.jetbrains.intellij.datalore.models.PackageItem
import com.jetbrains.python.packaging.PyPackageManagers
import java.io.IOException
import java.util.TreeSet

@State(
    name = "DatalorePackageService",
    storages = [Storage("datalore.xml")]
)
class PackageService private constructor(private val myProject: Project) : PersistentStateComponentWithModificationTracker<PackageService.PackageState> {

    companion object {
        private val LOG = Logger.getInstance(PackageService::class.java)

        @JvmStatic
        fun getInstance(project: Project): PackageService {
            return project.getService(PackageService::class.java)
        }
    }

    /**
     * The packages set is declared through a BaseState delegate, which lets the state count its
     * own modifications.
     */
    class PackageState : BaseState() {
        var packages by treeSet<PackageItem>()
    }

    private var myState = PackageState()

    override fun getState(): PackageState {
        return myState
    }

    override fun loadState(state: PackageState) {
        myState = state
    }

    /**
     * The platform compares this count between saves, so the state is written out only after a
     * property of PackageState has been reassigned.
     */
    override fun getStateModificationCount(): Long {
        return myState.modificationCount
    }

    fun getInstalledPackages(sdk: Sdk): Collection<InstalledPackage> {
        return try {
            val pyPackageManager = PyPackageManagers.getInstance()
            pyPackageManager.getManagementService(myProject, sdk).installedPackagesList
        } catch (exc: IOException) {
            LOG.error("Could not get installed packages: ${exc.message}")
            emptyList()
        }
    }

    fun getActivePackages(): Set<PackageItem> {
        return myState.packages
    }

    fun setActivePackages(packages: Collection<PackageItem>) {
        // Copies the input into a new TreeSet, which drops duplicates by PackageItem's ordering
        // and keeps later changes to the caller's collection out of the state.
        myState.packages = TreeSet(packages)
    }

    fun getPackagesWithSelection(sdk: Sdk): Set<PackageItem> {
        val allPackages = TreeSet<PackageItem>()
        getInstalledPackages(sdk).forEach {
            allPackages.add(PackageItem(it))
        }
        // Select installed packages that are in the saved state
        val activePackages = getActivePackages()
        allPackages.forEach {
            // Membership is decided by the set's ordering, so a saved item matches an installed
            // one whenever they compare as equal, even if other fields differ.
            if (activePackages.contains(it)) {
                it.isSelected = true
            }
        }
        return allPackages
    }
}
