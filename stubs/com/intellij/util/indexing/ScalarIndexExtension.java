// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.indexing;

import com.intellij.util.io.DataExternalizer;
import java.io.DataInput;
import java.io.DataOutput;

/** An index whose keys carry all the data; values are always null. */
public abstract class ScalarIndexExtension<K> extends FileBasedIndexExtension<K, Void> {
  @Override
  public final DataExternalizer<Void> getValueExternalizer() {
    return new DataExternalizer<>() {
      @Override
      public void save(DataOutput out, Void value) { }

      @Override
      public Void read(DataInput in) { return null; }
    };
  }
}
