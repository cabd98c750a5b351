/*
 * Serializable description of a Python package by name, version and source.
 */
package com.jetbrains.intellij.datalore.models

import kotlinx.serialization.Serializable

@Serializable
data class DatalorePyPackageInfo(
    val name: String,
    val version: String,
    val source: PackageSource = PackageSource.PIP
) {
    /**
     * Both fields must be non-null or !! throws; source falls back to PIP.
     */
    constructor(packageItem: PackageItem) :
        this(packageItem.name!!, packageItem.version!!)
}
