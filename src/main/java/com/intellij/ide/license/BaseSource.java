package com.intellij.ide.license;

/**
 * The base of a licence session: the sender it reports through and the id of its instance.
 */
public abstract class BaseSource {
  private final BaseFeedbackSender sender;
  private final String instanceId;

  protected BaseSource(BaseFeedbackSender sender, String instanceId) {
    this.sender = sender;
    this.instanceId = instanceId;
  }

  /** Starts the session's work; the session decides whether it runs at once or when the host has started. */
  public abstract void scheduleStartup(long key, boolean passive);
}
