package com.jetbrains.thinclient.vcs

/** The client's diff editor tab title provider; the first commit holds only its name, which the app extension filter compares. */
class FrontendDiffEditorTabTitleProvider
