// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.build.events;

import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;

/** A message of a build, such as a compiler error, with its place. */
public interface MessageEvent extends BuildEvent {
  enum Kind { ERROR, WARNING, INFO, STATISTICS, SIMPLE }

  Kind getKind();

  String getGroup();

  MessageEventResult getResult();

  Navigatable getNavigatable(Project project);
}
