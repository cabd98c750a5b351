// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.filters;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Runs several filters as one: the items of each, and the slow passes of those that have one. */
public class CompositeFilter implements Filter, FilterMixin {
  private final List<Filter> filters;

  public CompositeFilter(Project project, List<Filter> filters) {
    this.filters = filters;
  }

  @Override
  public Result applyFilter(String line, int entireLength) {
    List<ResultItem> items = new ArrayList<>();
    for (Filter filter : filters) {
      Result result = filter.applyFilter(line, entireLength);
      if (result != null) items.addAll(result.getResultItems());
    }
    return items.isEmpty() ? null : new Result(items);
  }

  @Override
  public boolean shouldRunHeavy() {
    for (Filter filter : filters) {
      if (filter instanceof FilterMixin mixin && mixin.shouldRunHeavy()) return true;
    }
    return false;
  }

  @Override
  public void applyHeavyFilter(Document copiedFragment, int startOffset, int startLineNumber, Consumer<? super AdditionalHighlight> consumer) {
    for (Filter filter : filters) {
      if (filter instanceof FilterMixin mixin && mixin.shouldRunHeavy()) {
        mixin.applyHeavyFilter(copiedFragment, startOffset, startLineNumber, consumer);
      }
    }
  }
}
