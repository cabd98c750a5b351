// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import java.util.concurrent.atomic.AtomicInteger;

/** Saves documents and refreshes files from the disk; here it keeps the refreshes asked for until the host runs them. */
@Service
public final class SaveAndSyncHandler {
  private final AtomicInteger pendingRefreshes = new AtomicInteger();

  public static SaveAndSyncHandler getInstance() {
    return ApplicationManager.getApplication().getService(SaveAndSyncHandler.class);
  }

  public void scheduleRefresh() {
    pendingRefreshes.incrementAndGet();
  }

  /** The refreshes scheduled and not yet run. */
  public int getPendingRefreshes() {
    return pendingRefreshes.get();
  }
}
