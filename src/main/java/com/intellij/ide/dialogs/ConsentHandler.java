package com.intellij.ide.dialogs;

import com.intellij.ide.license.AppModel;
import com.intellij.ide.license.ModelView;
import com.intellij.ide.license.RemoteHandler;
import java.util.Collection;

/**
 * What the consent and subscription views ask of the licence session: the applications and their records.
 * The session ({@code license/RemoteSessionProxy}) implements it; the views call it by the names of the first three
 * members, which hand on to the session's own.
 */
public interface ConsentHandler {
  default ModelView getModelView(long key, AppModel app) {
    return findOrCreateLink(key, app);
  }

  default String getDisplayName(AppModel app, long key) {
    return resolveName(app, key);
  }

  default AppModel getSelectedApp(long key) {
    return getPrimaryModel(key);
  }

  AppModel getParticipant(int keyHigh, int keyMid, char keyLow);

  AppModel getPrimaryModel(long key);

  Collection getChannels(long key);

  ModelView findOrCreateLink(long key, AppModel model);

  boolean isAllowed(int keyHigh, AppModel model, int keyMid, char keyLow);

  Collection getMembers(int keyHigh, int keyMid, AppModel model, char keyLow);

  ModelView connect(int keyHigh, int keyMid, char keyLow, AppModel model, RemoteHandler handler);

  String resolveName(AppModel model, long key);

  void removeParticipant(long key, AppModel model);
}
