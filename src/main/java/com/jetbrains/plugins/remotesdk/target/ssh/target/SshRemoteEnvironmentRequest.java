/*
 * Collects what a run asks of an SSH target and turns it into an SshRemoteEnvironment when
 * prepared. The getters hand out the live sets, so callers add entries directly. Each
 * LinkedHashSet keeps each entry once, in insertion order. Callbacks from onEnvironmentPrepared
 * run in registration order on the caller's thread, right after prepareEnvironment creates the
 * environment and before it is returned.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target;

import com.intellij.execution.Platform;
import com.intellij.execution.target.TargetEnvironment;
import com.intellij.execution.target.TargetEnvironmentConfiguration;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.execution.target.TargetPlatform;
import com.intellij.execution.target.TargetProgressIndicator;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What a run needs from an SSH target: the folders to upload and download and the ports to bind. Preparing it gives
 * the environment and runs the callbacks registered for that moment.
 */
public class SshRemoteEnvironmentRequest implements TargetEnvironmentRequest {
  private final TargetEnvironmentConfiguration myConfiguration;
  /**
   * Empty until setProjectPathOnTarget is called, and never null.
   */
  private String myProjectPathOnTarget = "";
  private final Set<TargetEnvironment.UploadRoot> myUploadVolumes = new LinkedHashSet<>();
  private final Set<TargetEnvironment.DownloadRoot> myDownloadVolumes = new LinkedHashSet<>();
  private final Set<TargetEnvironment.TargetPortBinding> myTargetPortBindings = new LinkedHashSet<>();
  private final Set<TargetEnvironment.LocalPortBinding> myLocalPortBindings = new LinkedHashSet<>();
  private final List<Function2<? super TargetEnvironment, ? super TargetProgressIndicator, Unit>> myPreparedCallbacks = new ArrayList<>();
  /**
   * One anonymous Volume, returned by every call of getDefaultVolume; it overrides nothing.
   */
  private final Volume myDefaultVolume = new Volume() { };

  /**
   * The configuration may be null, and getConfiguration then returns null.
   */
  public SshRemoteEnvironmentRequest(@Nullable TargetEnvironmentConfiguration configuration) {
    myConfiguration = configuration;
  }

  @Override
  public @Nullable TargetEnvironmentConfiguration getConfiguration() { return myConfiguration; }

  @Override
  public @NotNull String getProjectPathOnTarget() { return myProjectPathOnTarget; }

  @Override
  public void setProjectPathOnTarget(@NotNull String path) { myProjectPathOnTarget = path; }

  @Override
  public @NotNull Volume getDefaultVolume() { return myDefaultVolume; }

  /**
   * Always reports Unix, whatever the configuration, and makes a new TargetPlatform on each call.
   */
  @Override
  public @NotNull TargetPlatform getTargetPlatform() { return new TargetPlatform(Platform.UNIX); }

  /**
   * Returns the mutable set itself, so additions land in this request.
   */
  @Override
  public @NotNull Set<TargetEnvironment.UploadRoot> getUploadVolumes() { return myUploadVolumes; }

  @Override
  public @NotNull Set<TargetEnvironment.DownloadRoot> getDownloadVolumes() { return myDownloadVolumes; }

  @Override
  public @NotNull Set<TargetEnvironment.TargetPortBinding> getTargetPortBindings() { return myTargetPortBindings; }

  @Override
  public @NotNull Set<TargetEnvironment.LocalPortBinding> getLocalPortBindings() { return myLocalPortBindings; }

  @Override
  public void onEnvironmentPrepared(@NotNull Function2<? super TargetEnvironment, ? super TargetProgressIndicator, Unit> callback) {
    // A list holds the callbacks, so one callback added twice runs twice.
    myPreparedCallbacks.add(callback);
  }

  /** A request for the same target with copies of the volumes and bindings (the callbacks are not copied). */
  @Override
  public @NotNull TargetEnvironmentRequest duplicate() {
    // The copy shares the configuration and the root and binding objects, but its sets are new, so
    // later additions to one request don't reach the other. The copy also gets its own default
    // volume.
    SshRemoteEnvironmentRequest copy = new SshRemoteEnvironmentRequest(myConfiguration);
    copy.myProjectPathOnTarget = myProjectPathOnTarget;
    copy.myUploadVolumes.addAll(myUploadVolumes);
    copy.myDownloadVolumes.addAll(myDownloadVolumes);
    copy.myTargetPortBindings.addAll(myTargetPortBindings);
    copy.myLocalPortBindings.addAll(myLocalPortBindings);
    return copy;
  }

  @Override
  public @NotNull TargetEnvironment prepareEnvironment(@NotNull TargetProgressIndicator progressIndicator) {
    // A new environment is built on each call, so preparing twice runs every callback twice.
    TargetEnvironment environment = new SshRemoteEnvironment(this);
    for (Function2<? super TargetEnvironment, ? super TargetProgressIndicator, Unit> callback : myPreparedCallbacks) {
      // An exception from a callback propagates, so later callbacks don't run and no environment
      // is returned.
      callback.invoke(environment, progressIndicator);
    }
    return environment;
  }

  /** The prepared environment of an SSH target, for the request it was made from. */
  public static final class SshRemoteEnvironment extends TargetEnvironment {
    /**
     * Package-private, so code outside this package gets an environment through
     * prepareEnvironment.
     */
    SshRemoteEnvironment(@NotNull SshRemoteEnvironmentRequest request) { super(request); }
  }
}
