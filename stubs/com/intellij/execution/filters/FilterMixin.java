// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.filters;

import com.intellij.openapi.editor.Document;

import java.util.List;
import java.util.function.Consumer;

/** A filter that also runs a slower pass over a whole document. */
public interface FilterMixin {
  boolean shouldRunHeavy();

  /** Runs the slow pass over [copiedFragment], which starts at [startOffset] and line [startLineNumber] of the text. */
  void applyHeavyFilter(Document copiedFragment, int startOffset, int startLineNumber, Consumer<? super AdditionalHighlight> consumer);

  /** The items the slow pass found. */
  class AdditionalHighlight extends Filter.Result {
    public AdditionalHighlight(List<Filter.ResultItem> resultItems) { super(resultItems); }
  }
}
