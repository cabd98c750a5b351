package com.intellij.ide.session;

import com.intellij.ide.license.EventData;
import com.intellij.ide.license.ModelView;
import kotlinx.coroutines.Deferred;

/**
 * The base of the client's licence session: its items and availability, what it is told of status changes and
 * events, its channel, its view, the host's name, its participants and what they collect. The numbers among the
 * arguments are the caller's key.
 */
public abstract class ClientSessionBase {
  public abstract Iterable getItems(int keyHigh, int keyMid, char keyLow);

  public abstract boolean isAvailable(int keyHigh, int keyMid, char keyLow);

  public abstract void onStatusChanged(String value, int code, int progressStatus, char keyLow, String recentBuildNumber,
                                       boolean flag);

  public abstract void handleEvent(EventData eventData, long key);

  public abstract ChannelHandle createSession(long key);

  public abstract ModelView getSessionInfo(long key);

  public abstract String getHostName(long key);

  public abstract BuildInfoSource findParticipant(long key);

  public abstract Deferred collectAsync(long key);
}
