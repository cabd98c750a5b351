// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.actions.searcheverywhere;

/** The factory of the host's "Files" tab of Search Everywhere; the project names it only. */
public class FileSearchEverywhereContributorFactory {
}
