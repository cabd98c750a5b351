package com.intellij.ide.consent;

import com.intellij.ide.licensing.AssetContext;
import com.intellij.license.store.ConsentStore;

/** What the consent dialog shows of a licence: the texts of its assets and stores ({@link RemoteSessionProxy}). */
public interface ConsentPresenter {
  String getText(AssetContext context, long key);

  String lookupText(int docTypeOrdinal, short factBitmask, int updateOrdinal, AssetContext context);

  String findName(long key, ConsentStore store);

  String describe(ConsentStore store, long key);

  String formatDateStatus(long key, ConsentStore store);

  String getStoreText(ConsentStore store, long key);

  String formatModelValue(ConsentStore store, long key);

  String render(ConsentStore store, long key, AssetContext context);
}
