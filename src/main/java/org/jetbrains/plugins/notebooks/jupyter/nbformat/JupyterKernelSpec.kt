package org.jetbrains.plugins.notebooks.jupyter.nbformat

/** A kernel a Jupyter server can start: its name, the name shown to the user and its language. */
data class JupyterKernelSpec(val name: String, val displayName: String, val language: String?)
