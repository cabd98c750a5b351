/*
 * Adapts a target progress indicator to the rsync indicator interface: it forwards output text,
 * never reports cancellation, and turns a nonzero exit code into an exception.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target

import com.intellij.execution.target.TargetEnvironmentAwareRunProfileState.TargetProgressIndicator
import com.intellij.openapi.util.Key
import com.intellij.ssh.RSyncUtil.IndicatorWrapper
import com.jetbrains.plugins.remotesdk.RemoteSdkBundle

class UploadIndicator(private val targetProgressIndicator: TargetProgressIndicator) : IndicatorWrapper {

  override fun isCanceled(): Boolean = false

  override fun checkCanceled() {}

  override fun addText(text: String, key: Key<*>) {
    targetProgressIndicator.addText(text, key)
  }

  override fun finished(exitCode: Int) {
    if (exitCode != 0) {
      // Kotlin's error() throws IllegalStateException with the localized message, so exit code 23
      // throws and carries 23.
      error(RemoteSdkBundle.message("exception.message.rsync.upload.failed.with.exit.code.0", exitCode))
    }
  }
}
