package com.intellij.ide.bridge;

import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

/** A list entry made of its action, title and description. */
final class SimpleListItem implements ListItem {
  private final Supplier<CompletionStage<Void>> action;
  private final String title;
  private final String description;

  SimpleListItem(Supplier<CompletionStage<Void>> action, String title, String description) {
    this.action = action;
    this.title = title;
    this.description = description;
  }
}
