package com.jetbrains.rdserver.links

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The links clients join the host with, once the host has published them. */
@Service(Service.Level.APP)
class JoinLinksService {
  /** A web link and the link the client application opens, to the same project. */
  data class JoinLinks(val httpLink: String, val gatewayLink: String)

  private val published = MutableStateFlow<JoinLinks?>(null)

  /** The latest links; none before the host publishes them. */
  val links: StateFlow<JoinLinks?> get() = published

  fun publishLinks(httpLink: String, gatewayLink: String) {
    published.value = JoinLinks(httpLink, gatewayLink)
  }

  companion object {
    fun getInstance(): JoinLinksService = service()
  }
}
