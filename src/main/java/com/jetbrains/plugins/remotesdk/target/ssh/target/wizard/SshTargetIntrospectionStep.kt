/*
 * Runs an SSH target wizard step that connects on a pooled thread, prints progress to an embedded
 * console and probes the remote host. Each entry resets the model's language configuration, checks
 * that the credentials authenticate, compares the remote working directory with the configured
 * one, tests rsync when its command is valid, then runs the language runtime introspector if one
 * exists. Each path through the background task ends in finalizeIntrospection, which marks the
 * step finished on the UI thread and fires a state change so the wizard re-reads isComplete. The
 * console is created by createMainPanel and released in dispose, and any printing while it is null
 * is skipped.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target.wizard

import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.target.LanguageRuntimeConfiguration
import com.intellij.execution.target.TargetEnvironmentWizardStep
import com.intellij.execution.target.getRuntimeType
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.ide.wizard.AbstractWizardStepEx
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ssh.RSyncUtil
import com.intellij.ssh.ForceDisconnectListener
import com.intellij.ssh.connectionBuilder
import com.intellij.ssh.rsync.RsyncStatusService
import com.intellij.util.EventDispatcher
import com.intellij.util.concurrency.Semaphore
import com.jetbrains.plugins.remotesdk.RemoteSdkBundle.message

import java.awt.BorderLayout
import java.util.concurrent.CompletionException
import java.util.concurrent.TimeUnit

import javax.swing.JComponent
import javax.swing.JPanel

import kotlin.jvm.JvmStatic

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class SshTargetIntrospectionStep(model: SshTargetWizardModel) : SshTargetStepBase(model) {

  companion object {
    @JvmStatic
    val ID: Any = SshTargetIntrospectionStep::class
    private val LOG = Logger.getInstance(SshTargetIntrospectionStep::class.java)
  }

  override fun getStepId(): Any = ID

  /**
   * The authentication step is only in the path when the model says it ran, so going back skips it
   * otherwise.
   */
  override fun getPreviousStepId(): Any = if (model.authStepHappened()) SshTargetAuthStep.ID else SshTargetConnectionStep.ID
  override fun getNextStepId(): Any = if (model.isCustomToolConfiguration) SshConfigureCustomToolStep.ID else SshTargetLanguageStep.ID


  private var console: ConsoleViewImpl? = null
  /**
   * Set to true only inside finalizeIntrospection on the UI thread, so the step cannot complete
   * while the background task is still running.
   */
  private var introspectionFinished = false
  /**
   * Stays true unless the connection check fails, so only a failed login blocks the step.
   */
  private var isAuthenticated = false

  /**
   * Clears console output and flags from any earlier visit before starting a new background
   * introspection.
   */
  override fun _init() {
    super._init()

    // make sure we start introspection from scratch
    model.resetLanguageConfigForIntrospection()

    // With an authentication step the label gets 3 and 4, without it 2 and 3, since this step sits
    // one before the last.
    val stepNumber = if (model.authStepHappened()) 4 else 3
    setStepDescription(TargetEnvironmentWizardStep.formatStepLabel(stepNumber - 1, stepNumber, message("sst.target.introspection.step.description")))

    console?.clear()
    introspectionFinished = false
    // Reset to true here so a success from this run is not hidden by a failure from an earlier
    // visit.
    isAuthenticated = true

    val forceDisconnectDispatcher = EventDispatcher.create(ForceDisconnectListener::class.java)
    val done = Semaphore()
    done.down()
    // Captured on the calling thread so the later invokeLater in finalizeIntrospection runs in the
    // wizard dialog's modality.
    val modalityState = ModalityState.current()

    ApplicationManager.getApplication().executeOnPooledThread {
      val sshCredentials = model.connectionData.resultingCredentials

      // The dispatcher is passed as the disconnect trigger, and connecting gives up after 10
      // seconds.
      val sshConnectionBuilder = connectionBuilder(sshCredentials, model.project)
          .withDisconnectTrigger(forceDisconnectDispatcher)
          .withConnectionTimeout(10, TimeUnit.SECONDS)

      // Any exception from the authentication check is logged and treated the same as a failed
      // login.
      val isConnected = try {
        sshConnectionBuilder.checkCanAuthenticate()
      } catch (e: Exception) {
        LOG.warn(e)
        false
      }

      // Prints introspection output to the step console
      val textProvider = object : SshTargetIntrospectable.TextProvider {
        override fun printlnText(text: String) {
          console?.print(text + "\n", ConsoleViewContentType.NORMAL_OUTPUT)
        }

        override fun printlnSystemText(text: String) {
          console?.print(text + "\n", ConsoleViewContentType.SYSTEM_OUTPUT)
        }

        override fun printlnError(text: String) {
          console?.print(text + "\n", ConsoleViewContentType.ERROR_OUTPUT)
        }
      }

      // Finalizing with false leaves isComplete false, so the user cannot move on after a failed
      // connection.
      if (!isConnected) {
        val err = message("sst.target.introspection.step.message.failed.to.connect.to.0", model.connectionData.resultingCredentialsLine)
        textProvider.printlnError(err)
        finalizeIntrospection(modalityState, false)
        return@executeOnPooledThread
      }

      textProvider.printlnText(message("sst.target.introspection.step.message.successfully.connected.to.0", model.connectionData.resultingCredentialsLine))
      textProvider.printlnText("")

      val introspectable = SshTargetIntrospectable(sshConnectionBuilder, textProvider)

      // Check pwd command
      introspectable.promiseExecuteScript("pwd").thenApply { pwdFullPath: String? ->
        val expected = model.connectionData.resultingCredentials.workingDirectory!!.trimEnd('/', '\\')
        var actual = pwdFullPath?.trimEnd('/', '\\')

        if (actual == expected) {
          return@thenApply
        }

        val warningTitle = message("sst.target.introspection.step.message.title.warning")
        val warningMessage = HtmlBuilder()
            .append(message("sst.target.introspection.step.message.cannot.change.working.directory.to.0", expected)).br()
            .append(message("sst.target.introspection.step.message.logged.in.at.0", actual)).br()
            .append(message("sst.target.introspection.step.message.some.functionality.may.not.work.as.expected"))
            .wrapWith(HtmlChunk.html())
            .toString()

        // The warning dialog is posted to the UI thread because this callback runs off it.
        ApplicationManager.getApplication().invokeLater {
          Messages.showWarningDialog(model.project, warningMessage, warningTitle)
        }
      }


      // A non-null result is an error text. It is printed and the rsync test is skipped, which
      // leaves the model's rsync flags as they were.
      val rsyncCommandError = RsyncStatusService.validateRsyncCommand()
      if (rsyncCommandError != null) {
        textProvider.printlnText(rsyncCommandError)
        introspect(textProvider, model.languageConfigForIntrospection, introspectable, modalityState)
      } else {
        textProvider.printlnText("\n")
        textProvider.printlnSystemText(message("sst.target.introspection.step.message.checking.rsync.connection"))
        val sshCredentials = model.connectionData.resultingCredentials
        // The indicator never reports cancellation, so the test runs to its end and introspection
        // resumes from its finished callback.
        RSyncUtil.testConnection(sshCredentials, object : RSyncUtil.IndicatorWrapper {
          override fun isCanceled() = false

          override fun checkCanceled() {}

          override fun addText(text: String, key: Key<*>) {
            textProvider.printlnText(text)
          }

          override fun finished(exitCode: Int) {
            textProvider.printlnSystemText(message("message.process.finished.with.exit.code.0", exitCode))
            textProvider.printlnText("\n")
            // Exit code 0 enables rsync in both the model and the subject. Any other code, such as
            // 255, disables it.
            model.canUseRsync = exitCode == 0
            model.subject.useRsync = exitCode == 0
            introspect(textProvider, model.languageConfigForIntrospection, introspectable, modalityState)
          }
        })
      }
    }
  }


  /**
   * Finalizes at once when there is no language configuration or its runtime type gives no
   * introspector. Otherwise it finalizes after the introspector's future completes, whether it
   * succeeded or failed.
   */
  private fun introspect(textProvider: SshTargetIntrospectable.TextProvider,
                         languageRuntimeConfiguration: LanguageRuntimeConfiguration?,
                         introspectable: SshTargetIntrospectable,
                         modalityState: ModalityState) {
    if (languageRuntimeConfiguration == null) {
      finalizeIntrospection(modalityState)
      return
    }
    val languageRuntimeType = languageRuntimeConfiguration.getRuntimeType()
    val introspector = languageRuntimeType.createIntrospector(languageRuntimeConfiguration)
    if (introspector == null) {
      finalizeIntrospection(modalityState)
      return
    }
    textProvider.printlnSystemText(
        message("sst.target.introspection.step.message.starting.introspection.for.0", languageRuntimeType.displayName))
    introspector.introspect(introspectable).thenApply {
      val configuration = model.languageConfigForIntrospection
      configuration
    }.whenComplete { _, err ->
      if (err != null) {
        // Failures are shown as system text rather than errors, and nothing is printed when the
        // failure has no message.
        getErrorMessage(err)?.let { textProvider.printlnSystemText(it) }
      }
      finalizeIntrospection(modalityState)
    }
  }


  /**
   * Futures wrap failures in CompletionException, so the cause's message is used, and null is
   * returned when there is none.
   */
  internal fun getErrorMessage(err: Throwable): String? {
    if (err is CompletionException) {
      return err.cause?.message
    }
    return err.message
  }

  /**
   * Flags are written on the UI thread, where isComplete reads them. The default true covers every
   * path except the failed connection.
   */
  private fun finalizeIntrospection(modalityState: ModalityState, isAuthenticated: Boolean = true) {
    ApplicationManager.getApplication().invokeLater({
                                                      introspectionFinished = true
                                                      this.isAuthenticated = isAuthenticated
                                                      fireStateChanged()
                                                    }, modalityState)
  }

  override fun isComplete() = introspectionFinished && isAuthenticated

  /**
   * The console exists only from this call until dispose, and the text providers drop output
   * outside that window.
   */
  override fun createMainPanel(): JComponent {
    console = ConsoleViewImpl(model.project, true)
    val panel = JPanel(BorderLayout())
    panel.add(console!!.component, BorderLayout.CENTER)
    return panel
  }

  /**
   * Nothing to commit: the rsync flags are written to the model directly while introspection runs.
   */
  override fun doCommit(commitType: AbstractWizardStepEx.CommitType?) {
  }

  override fun dispose() {
    // The field is cleared before disposing, so background callbacks that print later see null and
    // skip instead of using a disposed console.
    val console = console
    this.console = null
    console?.let { Disposer.dispose(it) }
  }

  override fun getPreferredFocusedComponent(): JComponent? = console?.component


}
