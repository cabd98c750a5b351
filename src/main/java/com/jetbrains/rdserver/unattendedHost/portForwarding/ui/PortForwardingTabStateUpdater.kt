/*
 * Keeps the port forwarding tab's UI rows in step with per-client port events. Each callback first
 * drops non-user TCP ports. It then looks up the matching row with findForwardedPortUiDataForPort,
 * which picks the reverse, exposed or direct list from the port's configuration and matches on the
 * target port number. Additions build a new row through the factory, tied to the lifetime given to
 * this updater. Removals and property changes only touch an existing row; a miss is logged for
 * removal and read-only changes and otherwise ignored.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import javax.swing.Icon

class PortForwardingTabStateUpdater(private val lifetime: Lifetime, private val state: PortForwardingTabState) : PerClientPortListener {

  companion object {
    private val logger = Logger.getInstance(Companion::class.java)
  }

  override fun portAdded(clientAppSession: ClientAppSession, forwardedPort: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(forwardedPort)) return
    // While the tab state is saving, additions are dropped outright; this method does not queue
    // them to add later.
    if (state.isSaving) return
    val property = findForwardedPortUiDataForPort(forwardedPort)
    // A match means a row already exists, possibly one typed into the UI with the same remote port
    // number, so no second row is added.
    if (property != null) {
      return
    }

    state.addForwardedPort(ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, forwardedPort))
  }

  override fun portRemoved(clientAppSession: ClientAppSession, forwardedPort: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(forwardedPort)) return
    val property = findForwardedPortUiDataForPort(forwardedPort)
    if (property == null) {
      logger.info("Could not find forwarded port ui data for port")
      return
    }
    state.removeForwardedPort(property)
  }

  override fun nameChanged(clientAppSession: ClientAppSession, portToUpdate: ForwardedPort, oldName: String?, newName: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(portToUpdate)) return
    val property = findForwardedPortUiDataForPort(portToUpdate) ?: return
    property.nameProperty?.let {
      // A null new name is stored as an empty string; descriptionChanged does the same.
      it.set(newName ?: "")
    }
  }

  override fun descriptionChanged(clientAppSession: ClientAppSession, portToUpdate: ForwardedPort, oldDescription: String?, newDescription: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(portToUpdate)) return
    val property = findForwardedPortUiDataForPort(portToUpdate) ?: return
    property.descriptionProperty?.let {
      it.set(newDescription ?: "")
    }
  }

  override fun iconChanged(clientAppSession: ClientAppSession, portToUpdate: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {
    if (ForwardedPortUtil.isNonUserTcpPort(portToUpdate)) return
    // A null icon is ignored, so the row keeps its previous icon.
    if (newIcon == null) return
    val property = findForwardedPortUiDataForPort(portToUpdate) ?: return
    property.statusProperty?.icon?.let { it.set(newIcon) }
  }

  override fun tooltipChanged(clientAppSession: ClientAppSession, portToUpdate: ForwardedPort, oldTooltip: String?, newTooltip: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(portToUpdate)) return
    val property = findForwardedPortUiDataForPort(portToUpdate) ?: return
    // Unlike name and description, a null tooltip is passed through as null.
    property.tooltipProperty?.let { it.set(newTooltip) }
  }

  override fun becameReadOnly(clientAppSession: ClientAppSession, portToUpdate: ForwardedPort, reason: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(portToUpdate)) return
    val property = findForwardedPortUiDataForPort(portToUpdate)
    if (property == null) {
      logger.info("Could not find forwarded port ui data")
      return
    }
    property.isReadOnlyProperty.set(true)
    // The reason replaces the tooltip; a null reason clears it.
    property.tooltipProperty.set(reason)
  }

  override fun exposedUrlChanged(clientAppSession: ClientAppSession, portToUpdate: ForwardedPort, newUrl: String) {
    if (ForwardedPortUtil.isNonUserTcpPort(portToUpdate)) return
    val property = findForwardedPortUiDataForPort(portToUpdate) ?: return
    // For exposed ports the new URL is shown in the local port field.
    property.localPortValueProperty?.let {
      it.set(newUrl)
    }
  }

  override fun stateChanged(clientAppSession: ClientAppSession, portToUpdate: ForwardedPort, newState: ServerSocketPortState) {
    if (ForwardedPortUtil.isNonUserTcpPort(portToUpdate)) return
    val property = findForwardedPortUiDataForPort(portToUpdate)
    // A missing row is skipped without logging.
    property?.updateStateDependentData(newState)
  }

  private fun findForwardedPortUiDataForPort(portToFind: ForwardedPort): ForwardedPortUiData? {
    // The reversed check runs before the exposed check, so a configuration that passes both is
    // searched among the reverse-forward rows.
    val properties =
      if (portToFind.configuration.isPerClientReversedForwardedPort()) {
        state.reverseForwardPorts
      }
      else if (portToFind.configuration.isExposedPort()) {
        state.exposedPorts
      }
      else {
        state.directForwardPorts
      }

    // Matches by the bound port's target number or by the remote port number entered in the UI
    val found = properties.find { property ->
      property.forwardedPortProperty.value?.targetPortNumber == portToFind.targetPortNumber || property.remotePortValueProperty.value.toIntOrNull() == portToFind.targetPortNumber
    }
    // This logs on every lookup, including misses, where both values print as null. For target
    // 8080, a row matches if its bound port targets 8080 or its remote field reads "8080". A
    // non-numeric field never matches, and the first match in list order wins.
    logger.info("Found forwarded port ui data: ${found?.name} for port: ${found?.forwardedPortProperty?.value}")
    return found
  }
}
