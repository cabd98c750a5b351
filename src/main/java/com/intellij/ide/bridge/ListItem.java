package com.intellij.ide.bridge;

/** An entry of an onboarding session's list: a title, a description and what it starts. */
interface ListItem {
}
