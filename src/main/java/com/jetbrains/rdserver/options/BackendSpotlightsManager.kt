package com.jetbrains.rdserver.options

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import java.util.IdentityHashMap
import javax.swing.JComponent

/**
 * The spotlights of a settings session: the page components the client is shown, each with its page, while the
 * client shows it. The session model carries no search text of the client's dialog, so nothing is marked on them yet.
 */
internal class BackendSpotlightsManager(project: Project?, groups: List<ConfigurableGroup>, session: RemoteSettingsSession,
                                        lifetime: Lifetime, scope: CoroutineScope) {
  private val pages = IdentityHashMap<JComponent, Configurable>()

  fun installSpotlightPainter(component: JComponent, configurable: Configurable, lifetime: Lifetime) {
    lifetime.bracketIfAlive({ pages[component] = configurable }, { pages.remove(component) })
  }
}
