package com.jetbrains.thinclient.actions

import com.intellij.openapi.progress.ProgressManager
import com.jetbrains.rd.platform.diagnostics.SupportInformationUploader
import java.io.File
import java.net.URI

/**
 * Uploads the file under its own name, reporting to the current global progress indicator.
 */
internal class FileUploader(
    private val file: File
) : () -> URI {
    override fun invoke(): URI {
        val progressIndicator = ProgressManager.getGlobalProgressIndicator()
        return SupportInformationUploader.uploadFile(file, file.name, progressIndicator)
    }
}
