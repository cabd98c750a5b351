package com.intellij.ide.remote.report;

/** The level a report's status is shown at; its values are reached by number only. */
public interface ReportLevel {
}
