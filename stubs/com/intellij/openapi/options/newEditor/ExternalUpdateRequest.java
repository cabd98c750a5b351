// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.options.Configurable;
import com.intellij.util.messages.Topic;

/** Asks the settings dialog to check a page again (its modified state). */
public interface ExternalUpdateRequest {
  Topic<ExternalUpdateRequest> TOPIC = Topic.create("ExternalUpdateRequest", ExternalUpdateRequest.class);

  void requestUpdate(Configurable configurable);
}
