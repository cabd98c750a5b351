/*
 * Fills the generic line's slots for a direct forward. The backend port is the target and is
 * edited in the remote text box. The client port is the counterpart and is shown in the local URL
 * grid. The exposed and reversed lines derive from this class and override only prefixes or
 * onReset.
 */
package com.jetbrains.rdserver.portForwarding.remoteDev.ui.data

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rdserver.CodeWithMePluginBundle

/**
 * A line of the port-forwarding tab for a backend port forwarded to the client: the port typed in its text box is
 * the target, the port listened on at the other side (or the URL) is the counterpart.
 */
internal open class ForwardedDirectPortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) :
  ForwardedPortUiData(lifetime, forwardedPort) {
  /**
   * The name and read-only state are read from the base properties on every access; they are not
   * cached.
   */
  override val name: String get() = nameProperty.value
  override val targetPortPrefix: String get() = CodeWithMePluginBundle.message("port.forwarding.prefix.backend")
  /**
   * Target and counterpart are aliases of the base's remote and local port properties, so a write
   * through either name reaches the same property.
   */
  override val targetPortValueProperty: IProperty<String> get() = remotePortValueProperty
  override val counterpartPortPrefix: String get() = CodeWithMePluginBundle.message("port.forwarding.prefix.client")
  override val counterpartPortValueProperty: IProperty<String> get() = localPortValueProperty
  override val isReadOnly: Boolean get() = isReadOnlyProperty.value

  override fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = remotePortTextBox
  override fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = localPortUrl

  /**
   * Each is null unless getValidPortNumberOrNull accepts the current text.
   */
  override val portToForwardOrNull: Int? get() = getValidPortNumberOrNull(targetPortValueProperty.value)
  override val preferedServerSocketPortNumberOrNull: Int? get() = getValidPortNumberOrNull(counterpartPortValueProperty.value)
  override val portTextBoxValidator: (ip: String) -> ValidationCheckResult get() = { validatePortTextField(it) }

  /**
   * Only the counterpart text is restored, from counterpartPortNumber; the target text box keeps
   * whatever it holds.
   */
  override fun onReset(forwardedPort: ForwardedPort) {
    counterpartPortValueProperty.set(forwardedPort.counterpartPortNumber.toString())
  }
}
