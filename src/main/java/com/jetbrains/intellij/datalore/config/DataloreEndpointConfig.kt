/*
 * Persists two Datalore endpoints, a main one and a publishing one, each as an alias, URL and
 * port, in the application-level settings file datalore.xml. DataloreEndpointState holds the six
 * stored fields and their defaults. The component's properties read and write the one state object
 * it currently holds. The DataloreEndpoint properties convert between those three fields and a
 * DataloreEndpoint value. The platform calls getState to save, loadState to restore and
 * getStateModificationCount to decide whether anything changed.
 */
package com.jetbrains.intellij.datalore.config

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.PersistentStateComponentWithModificationTracker
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage

/**
 * Default values of the endpoint settings; the system properties datalore.endpoint and
 * datalore.publishing.endpoint replace the default URLs.
 */
private val DEFAULT_ENDPOINT = System.getProperty("datalore.endpoint", "https://datalore.jetbrains.com")
private const val DEFAULT_PORT = 443
private const val DEFAULT_ALIAS = "Production"
private val DEFAULT_PUBLISHING_ENDPOINT = System.getProperty("datalore.publishing.endpoint", "https://datalore.jetbrains.com/view")

@State(name = "DataloreEndpointConfig", storages = [Storage("datalore.xml")])
class DataloreEndpointConfig : PersistentStateComponentWithModificationTracker<DataloreEndpointConfig.DataloreEndpointState> {

  class DataloreEndpointState : BaseState() {
    /**
     * The second lambda tells BaseState when a value counts as default, so a field equal to its
     * default is left out of the saved XML.
     */
    var endpointUrl by property(DEFAULT_ENDPOINT) { it == DEFAULT_ENDPOINT }
    var endpointPort by property(DEFAULT_PORT) { it == DEFAULT_PORT }
    var endpointAlias by property(DEFAULT_ALIAS) { it == DEFAULT_ALIAS }
    var publishingEndpointUrl by property(DEFAULT_PUBLISHING_ENDPOINT) { it == DEFAULT_PUBLISHING_ENDPOINT }
    var publishingPort by property(DEFAULT_PORT) { it == DEFAULT_PORT }
    var publishingAlias by property(DEFAULT_ALIAS) { it == DEFAULT_ALIAS }

    /**
     * The getter builds a new DataloreEndpoint on every call, so changing its fields does not
     * touch the state; assign it back through the setter instead.
     */
    var dataloreEndpoint: DataloreEndpoint
      get() = DataloreEndpoint(name = endpointAlias, url = endpointUrl, port = endpointPort)
      set(de) {
        endpointAlias = de.name
        endpointUrl = de.url
        endpointPort = de.port
      }
    var publishingEndpoint: DataloreEndpoint
      get() = DataloreEndpoint(name = publishingAlias, url = publishingEndpointUrl, port = publishingPort)
      set(de) {
        publishingAlias = de.name
        publishingEndpointUrl = de.url
        publishingPort = de.port
      }

    /**
     * Only the main endpoint is reset; the publishing alias, URL and port keep their values.
     */
    fun clearDataloreEndpoint() {
      endpointAlias = DEFAULT_ALIAS
      endpointUrl = DEFAULT_ENDPOINT
      endpointPort = DEFAULT_PORT
    }
  }

  // loadState swaps in a whole new object here, so code should not keep a reference to an earlier
  // state.
  private var myState = DataloreEndpointState()

  var endpointUrl: String
    get() = myState.endpointUrl
    set(endpointUrl) {
      myState.endpointUrl = endpointUrl
    }

  var endpointPort: Int
    get() = myState.endpointPort
    set(endpointPort) {
      myState.endpointPort = endpointPort
    }

  var endpointAlias: String
    get() = myState.endpointAlias
    set(endpointAlias) {
      myState.endpointAlias = endpointAlias
    }

  var publishingEndpointUrl: String
    get() = myState.publishingEndpointUrl
    set(publishingEndpointUrl) {
      myState.publishingEndpointUrl = publishingEndpointUrl
    }

  var publishingPort: Int
    get() = myState.publishingPort
    set(publishingPort) {
      myState.publishingPort = publishingPort
    }

  var publishingAlias: String
    get() = myState.publishingAlias
    set(publishingAlias) {
      myState.publishingAlias = publishingAlias
    }

  var dataloreEndpoint: DataloreEndpoint
    get() = myState.dataloreEndpoint
    set(de) {
      myState.dataloreEndpoint = de
    }

  var publishingEndpoint: DataloreEndpoint
    get() = myState.publishingEndpoint
    set(de) {
      myState.publishingEndpoint = de
    }

  override fun getState(): DataloreEndpointState {
    return myState
  }

  override fun loadState(state: DataloreEndpointState) {
    // A stored legacy publishing URL resets the settings to defaults
    myState = if (state.publishingEndpointUrl == "https://view.datalore.jetbrains.com")
      DataloreEndpointState()
    else
      state
  }

  // BaseState raises this count on property changes, and the platform compares it with the last
  // saved count to skip unchanged saves.
  override fun getStateModificationCount(): Long {
    return myState.modificationCount
  }

  companion object {
    /**
     * Throws instead of returning null when the service is not registered, naming the class and
     * its classloader.
     */
    val instance: DataloreEndpointConfig
      @JvmStatic
      get() {
        val serviceClass = DataloreEndpointConfig::class.java
        return ApplicationManager.getApplication().getService(serviceClass)
          ?: throw RuntimeException("Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader})")
      }

    /**
     * Goes through instance, so it needs a running application with this service registered.
     */
    fun clearDataloreEndpoint() {
      instance.myState.clearDataloreEndpoint()
    }
  }

}
