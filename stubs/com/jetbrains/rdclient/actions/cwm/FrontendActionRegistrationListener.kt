// Stand-in of the host's frontend client API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.actions.cwm

import com.jetbrains.rd.ide.model.ActionRegistrationModel

/** Application listener told after the client has registered the actions its backend sent. */
interface FrontendActionRegistrationListener {
  fun afterActionRegistration(models: List<ActionRegistrationModel>)
}
