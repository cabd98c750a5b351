package com.jetbrains.thinclient.editors

/** The client's editor tab colour provider; the first commit holds only its name, which the app extension filter compares. */
class ThinClientEditorTabColorProvider
