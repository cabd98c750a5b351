package com.intellij.ide.binding;

/** The data of one usage event, built up field by field through look-ups by number. */
final class EventRecord {
}
