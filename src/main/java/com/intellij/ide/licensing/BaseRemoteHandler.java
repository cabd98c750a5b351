package com.intellij.ide.licensing;

import com.intellij.ide.consent.StateHolder;
import com.intellij.ide.licensing.consent.OptionHolder;

/**
 * The base of the licence actions of a feedback session: the session, the action's name and description, the asset
 * context, its options and state, and the callback it reports to.
 */
abstract class BaseRemoteHandler {
  private final EapFeedbackSession session;
  private final String name;
  private final AssetContext context;
  private final OptionHolder options;
  private final StateHolder state;
  private final Callback callback;
  private final String description;

  BaseRemoteHandler(EapFeedbackSession session, String name, AssetContext context, OptionHolder options, StateHolder state,
                    Callback callback, long key, String description) {
    this.session = session;
    this.name = name;
    this.context = context;
    this.options = options;
    this.state = state;
    this.callback = callback;
    this.description = description;
  }

  /** Starts the action's work; the base has none of its own, a subclass adds it. */
  public void scheduleStartup(long key, boolean force) {
  }
}
