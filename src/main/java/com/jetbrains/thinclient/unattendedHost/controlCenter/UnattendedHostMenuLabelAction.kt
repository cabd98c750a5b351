package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.util.Key

/**
 * The main toolbar's label of the unattended host, shown by `ui/HostLabelDropdown`. The first commit holds only the
 * key under which the action's presentation carries the host's status.
 */
class UnattendedHostMenuLabelAction {
  companion object {
    val STATUS_KEY: Key<StatusLabelUpdate> = Key.create("UnattendedHostMenuLabelAction.status")
  }
}
