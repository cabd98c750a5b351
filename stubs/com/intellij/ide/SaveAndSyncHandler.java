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
    ApplicationManager.getApplication().getMessageBus().syncPublisher(SaveAndSyncHandlerListener.TOPIC).beforeRefresh();
    pendingRefreshes.incrementAndGet();
  }

  /** Asks for a save; the listeners are told before it runs. */
  public void scheduleSave(SaveTask task, boolean forceExecuteImmediately) {
    ApplicationManager.getApplication().getMessageBus().syncPublisher(SaveAndSyncHandlerListener.TOPIC).beforeSave(task, forceExecuteImmediately);
  }

  /** A save asked for: of the documents, and of all settings too when forced. */
  public static final class SaveTask {
    private final boolean forceSavingAllSettings;

    public SaveTask(boolean forceSavingAllSettings) { this.forceSavingAllSettings = forceSavingAllSettings; }

    public boolean getForceSavingAllSettings() { return forceSavingAllSettings; }
  }

  /** The refreshes scheduled and not yet run. */
  public int getPendingRefreshes() {
    return pendingRefreshes.get();
  }
}
