package com.intellij.ide.consentdialog;

/** What the consent panel shows of its action (cards, links, errors); its members are reached by number only. */
interface ActionPresentation {
}
