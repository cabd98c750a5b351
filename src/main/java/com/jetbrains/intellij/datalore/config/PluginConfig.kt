/*
 * Holds the plugin's application-level settings, which the platform persists in datalore.xml under
 * the name DatalorePluginConfig. The platform calls getState to save and loadState to restore.
 * BaseState's modification count lets it skip saving when nothing changed.
 */
package com.jetbrains.intellij.datalore.config

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.PersistentStateComponentWithModificationTracker
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage

@State(name = "DatalorePluginConfig", storages = arrayOf(Storage("datalore.xml")))
class PluginConfig : PersistentStateComponentWithModificationTracker<PluginConfig.PluginConfigState> {
    // loadState replaces this whole object, so the showUploadDialog accessors read whichever state
    // was loaded last.
    private var myState: PluginConfigState = PluginConfigState()

    var showUploadDialog: Boolean
        get() = myState.showUploadDialog
        set(value) {
            myState.showUploadDialog = value
        }

    override fun getState(): PluginConfigState {
        return myState
    }

    override fun loadState(state: PluginConfigState) {
        myState = state
    }

    override fun getStateModificationCount(): Long {
        return myState.modificationCount
    }

    class PluginConfigState : BaseState() {
        /**
         * This defaults to true. Setting it through the BaseState delegate bumps
         * modificationCount.
         */
        var showUploadDialog: Boolean by property(true)
    }

    companion object {
        @JvmStatic
        fun getInstance(): PluginConfig {
            // If the service lookup gives null, this throws instead, and the message names the
            // class and its class loader.
            return ApplicationManager.getApplication().getService(PluginConfig::class.java)
                ?: throw RuntimeException(
                    "Cannot find service ${PluginConfig::class.java.name} " +
                            "(classloader=${PluginConfig::class.java.classLoader})")
        }
    }
}
