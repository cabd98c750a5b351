/*
 * Builds lists of DataloreEndpoint values from .properties files on the classpath, with one list
 * for each resource directory. Each list is read once, on first access, through lazy. Both
 * directories are searched for the same preset names.
 */
package com.jetbrains.intellij.datalore.config

import com.intellij.openapi.diagnostic.Logger
import java.io.IOException
import java.util.Properties

object DataloreEndpointPresetService {
    private val LOG = Logger.getInstance(DataloreEndpointPresetService::class.java)

    private const val DEFAULT_PRESETS_DIR = "/config/endpoint-presets/"
    private const val DEFAULT_ENDPOINT_PRESETS_DIR = "/config/publishing-presets/"

    /**
     * This order sets the order of each returned list. Each name resolves to the directory plus
     * the name plus .properties, for example /config/endpoint-presets/staging.properties.
     */
    val DEFAULT_PRESETS_LIST = listOf("local-dev", "production", "staging")

    val defaultPresets: List<DataloreEndpoint> by lazy {
        getEndpoints(DEFAULT_PRESETS_DIR)
    }

    val defaultPublishingPresets: List<DataloreEndpoint> by lazy {
        getEndpoints(DEFAULT_ENDPOINT_PRESETS_DIR)
    }

    private fun getEndpoints(directory: String): List<DataloreEndpoint> {
        val endpoints: MutableList<DataloreEndpoint> = mutableListOf<DataloreEndpoint>()
        for (preset: String in DEFAULT_PRESETS_LIST) {
            try {
                val input = DataloreEndpointPresetService::class.java.getResourceAsStream("${directory}$preset.properties")

                val prop = Properties()
                prop.load(input)

                val name = prop.getProperty("name")
                val url = prop.getProperty("url")
                // The port is stored as text and parsed to an Int. The name and url are passed on
                // as read.
                val port = prop.getProperty("port").toInt()

                endpoints.add(DataloreEndpoint(name, url, port))
            } catch (e: IOException) {
                // A preset that fails with IOException is logged and left out while the loop goes
                // on, so the list can hold fewer entries than there are names.
                LOG.error("Error while loading properties: ${e.message}")
            }
        }
        return endpoints
    }

}
