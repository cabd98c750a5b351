// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.eventLog;

import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.EventId;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A group of usage events. There is no upload here: each logged event is kept in LOGGED and printed. */
public class EventLogGroup {
  /** Every event logged, as "group event data", in order. */
  public static final List<String> LOGGED = new CopyOnWriteArrayList<>();
  private final String id;
  private final int version;

  public EventLogGroup(String id, int version) {
    this.id = id;
    this.version = version;
  }

  public String getId() { return id; }

  public int getVersion() { return version; }

  public EventId registerEvent(String eventId) { return new EventId(this, eventId); }

  public <T> EventId1<T> registerEvent(String eventId, EventField<T> field) { return new EventId1<>(this, eventId, field); }

  public com.intellij.internal.statistic.eventLog.events.VarargEventId registerVarargEvent(String eventId, EventField<?>... fields) {
    return new com.intellij.internal.statistic.eventLog.events.VarargEventId(this, eventId);
  }

  /** Records one event of this group. */
  public void log(String eventId, String data) {
    String line = id + " " + eventId + " " + data;
    LOGGED.add(line);
    System.out.println("[statistics] " + line);
  }
}
