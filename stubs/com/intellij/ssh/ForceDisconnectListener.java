// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ssh;

import java.util.EventListener;

/** Told to drop the SSH connections of the builder it was given to, such as when a wizard closes. */
public interface ForceDisconnectListener extends EventListener {
}
