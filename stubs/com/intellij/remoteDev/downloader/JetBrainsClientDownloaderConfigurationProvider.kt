// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.remoteDev.downloader

/** How the host downloads its client; registered by the host as an application service. */
interface JetBrainsClientDownloaderConfigurationProvider {
  /** Whether the host manages the installed client versions (and may remove old ones). */
  val clientVersionManagementEnabled: Boolean
}
