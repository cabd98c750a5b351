// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.service.fus.collectors;

/** The descriptor entry of a usage collector: the class that implements it. */
public class UsageCollectorBean {
  public String implementationClass;
}
