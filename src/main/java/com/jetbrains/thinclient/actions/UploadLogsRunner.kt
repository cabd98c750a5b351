/*
 * Runs the blocking FileUploader inside coroutineToIndicator, so the global progress indicator it
 * reads is backed by the coroutine's progress context.
 */
package com.jetbrains.thinclient.actions

import com.intellij.openapi.progress.coroutineToIndicator
import java.io.File
import java.net.URI

internal class UploadLogsRunner(
    private val file: File
) {
    suspend operator fun invoke(): URI {
        return coroutineToIndicator {
            FileUploader(file).invoke()
        }
    }
}
