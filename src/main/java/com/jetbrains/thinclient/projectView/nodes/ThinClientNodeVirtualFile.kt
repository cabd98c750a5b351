package com.jetbrains.thinclient.projectView.nodes

import com.intellij.testFramework.LightVirtualFile

/** The file of a project view node as the client knows it: by its name only; the file itself is the backend's. */
class ThinClientNodeVirtualFile(name: String) : LightVirtualFile(name, "")
