// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.dnd;

import java.awt.datatransfer.Transferable;

/** A target of drags that come from outside the host. */
public interface DnDNativeTarget extends DnDTarget {
  /** A drag from outside: its data. */
  final class EventInfo {
    private final Transferable myTransferable;

    public EventInfo(Transferable transferable) { myTransferable = transferable; }

    public Transferable getTransferable() { return myTransferable; }
  }
}
