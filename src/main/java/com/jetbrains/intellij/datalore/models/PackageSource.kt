package com.jetbrains.intellij.datalore.models

/** Where the workbook installs a package from. */
enum class PackageSource {
    PIP
}
