// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.Disposer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.Timer;

/** Delayed requests run on the Swing thread; the alarm ends with its parent and drops what it still holds. */
public class Alarm implements Disposable {
  public enum ThreadToUse { SWING_THREAD, POOLED_THREAD }

  private final List<Timer> pending = new CopyOnWriteArrayList<>();
  private volatile boolean disposed;

  public Alarm() {
  }

  public Alarm(Disposable parentDisposable) {
    Disposer.register(parentDisposable, this);
  }

  public void addRequest(Runnable request, int delayMillis) {
    addRequest(request, delayMillis, null);
  }

  /** Runs [request] once, [delayMillis] from now, unless the alarm is disposed before. */
  public void addRequest(Runnable request, int delayMillis, ModalityState modalityState) {
    if (disposed) return;
    Timer timer = new Timer(delayMillis, null);
    timer.addActionListener(e -> {
      pending.remove(timer);
      if (!disposed) request.run();
    });
    timer.setRepeats(false);
    pending.add(timer);
    timer.start();
  }

  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public void dispose() {
    disposed = true;
    for (Timer timer : pending) timer.stop();
    pending.clear();
  }
}
