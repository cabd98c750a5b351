package com.jetbrains.rd.platform.codeWithMe.users

import com.intellij.ide.util.PropertiesComponent
import java.net.URI

/** The lobby server that hands out session links: set by the system property `lobby.url` (then fixed), else stored in the IDE's settings. */
object CodeWithMeSystemSettings {
  private const val LOBBY_URL_PROPERTY = "lobby.url"
  private const val LOBBY_URL_SETTING = "codeWithMe.lobbyUrl"

  /** The lobby used when none is set (the system property `lobby.default.url`, else this machine). */
  val DEFAULT_LOBBY_URL: URI = URI(System.getProperty("lobby.default.url") ?: "http://localhost/")

  /** The lobby's address, and whether the user may change it (not when a system property fixes it). */
  data class LobbyUrl(val serverURL: URI, val isEditable: Boolean)

  val lobbyUrl: LobbyUrl
    get() {
      System.getProperty(LOBBY_URL_PROPERTY)?.let { return LobbyUrl(URI(it), false) }
      val stored = PropertiesComponent.getInstance().getValue(LOBBY_URL_SETTING)
      return LobbyUrl(stored?.let(::URI) ?: DEFAULT_LOBBY_URL, true)
    }

  fun setLobbyUrlToPropertiesComponent(url: URI) {
    PropertiesComponent.getInstance().setValue(LOBBY_URL_SETTING, url.toString())
  }
}
