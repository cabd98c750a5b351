package com.intellij.ide.dialogs;

import com.intellij.ide.license.AppModel;
import com.intellij.ide.license.ModelView;

/** What the consent and subscription views ask of the licence session: the applications and their records. */
public interface ConsentHandler {
  ModelView getModelView(long key, AppModel app);

  String getDisplayName(AppModel app, long key);

  AppModel getSelectedApp(long key);
}
