/*
 * Uploads a log file from a coroutine, giving UploadLogsRunner a raw progress reporter to report
 * upload progress through.
 */
package com.jetbrains.thinclient.actions

import com.intellij.platform.util.progress.withRawProgressReporter
import java.io.File
import java.net.URI

internal class LogsUploader(
    private val file: File
) {
    suspend operator fun invoke(): URI {
        return withRawProgressReporter {
            UploadLogsRunner(file)()
        }
    }
}
