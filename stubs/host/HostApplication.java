// Stand-in of the host IDE (the IDE itself cannot be had here): the application and project the launcher runs.
package host;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import java.awt.EventQueue;
import java.util.Map;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public class HostApplication extends ServiceContainer implements Application {
  private static final CoroutineScope SCOPE = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
  private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "pooled");
    t.setDaemon(true);
    return t;
  });
  private final AtomicInteger running = new AtomicInteger();

  public HostApplication() {
    super(PluginRegistry.getInstance().applicationListeners);
  }

  /** Makes a new application the current one (the launcher and tests call this first). */
  public static HostApplication start() {
    HostApplication application = new HostApplication();
    ApplicationManager.setApplication(application);
    return application;
  }

  public static CoroutineScope coroutineScope() {
    return SCOPE;
  }

  @Override
  protected Map<String, String> registered() {
    return PluginRegistry.getInstance().applicationServices;
  }

  @Override
  public void invokeLater(Runnable runnable) {
    // Posts straight to the AWT event queue, without the modality handling of the platform's
    // invokeLater.
    EventQueue.invokeLater(runnable);
  }

  @Override
  public void invokeAndWait(Runnable runnable) {
    if (EventQueue.isDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      EventQueue.invokeAndWait(runnable);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
    }
  }

  @Override
  public Future<?> executeOnPooledThread(Runnable runnable) {
    return executeOnPooledThread(Executors.callable(runnable));
  }

  @Override
  public <T> Future<T> executeOnPooledThread(Callable<T> callable) {
    running.incrementAndGet();
    return pool.submit(() -> {
      try {
        return callable.call();
      }
      finally {
        running.decrementAndGet();
      }
    });
  }

  /** Waits until the pooled tasks and the event queue have nothing left, at most the given time. */
  public void waitForIdle(long millis) {
    long end = System.currentTimeMillis() + millis;
    do {
      // A pooled task posts its UI events before it counts itself done: flush them after seeing none running.
      if (running.get() == 0) {
        invokeAndWait(() -> { });
        if (running.get() == 0) return;
      }
      try {
        Thread.sleep(20);
      }
      catch (InterruptedException e) {
        return;
      }
    }
    while (System.currentTimeMillis() < end);
  }

  @Override
  public <T> T runReadAction(Computable<T> computation) { return computation.compute(); }

  @Override
  public void runReadAction(Runnable runnable) { runnable.run(); }

  /**
   * Unlike the IntelliJ Platform, which takes its read-write lock for read and write actions and
   * requires write actions on the event dispatch thread, this stub runs the computation at once on
   * the calling thread with no lock.
   */
  @Override
  public <T> T runWriteAction(Computable<T> computation) { return computation.compute(); }

  @Override
  public void runWriteAction(Runnable runnable) { runnable.run(); }

  @Override
  public boolean isDispatchThread() { return EventQueue.isDispatchThread(); }

  @Override
  public boolean isInternal() { return false; }

  @Override
  public boolean isUnitTestMode() { return false; }

  @Override
  public boolean isHeadlessEnvironment() { return java.awt.GraphicsEnvironment.isHeadless(); }
}
