package com.intellij.ide.licensing;

import com.intellij.license.store.ConsentStore;
import java.util.Date;

/** A consent store that reads a licence asset: it hands on its model source and name through look-ups by number. */
public interface AssetReader extends ConsentStore {
  String getProductName(long key);

  ModelSource getHolder(long key);

  String getLicenseKey(long key);

  Date getStartDate(long key);

  Date getEndDate(long key);
}
