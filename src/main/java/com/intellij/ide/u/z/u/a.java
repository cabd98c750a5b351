package com.intellij.ide.u.z.u;

import java.util.concurrent.CompletionStage;

/** Model behind the licence panel {@code h.P}: {@link #z()} starts the action of its main button. */
public interface a {
  CompletionStage z();
}
