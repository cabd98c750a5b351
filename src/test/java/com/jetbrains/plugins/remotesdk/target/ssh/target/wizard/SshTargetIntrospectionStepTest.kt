/*
 * Runs the SSH introspection wizard step against an in-process Apache SSHD server on loopback. The
 * happy path connects with a password and runs the test runtime's introspector, which executes a
 * command on the server and stores its output in the config; it then checks the console log. A
 * second case uses a freed port to show the failure message and an incomplete step. A third checks
 * that the next step id follows the model's custom tool flag.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target.wizard

import com.intellij.execution.target.LanguageRuntimeConfiguration
import com.intellij.execution.target.LanguageRuntimeType
import com.jetbrains.plugins.remotesdk.target.ssh.target.SshTargetEnvironmentConfigurationBase
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.net.ServerSocket
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.CompletableFuture
import javax.swing.JTextArea
import org.apache.sshd.server.SshServer
import org.apache.sshd.server.command.CommandFactory
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider
import org.apache.sshd.server.shell.ProcessShellFactory

class SshTargetIntrospectionStepTest {
  /** A language runtime whose introspection asks the target for a version. */
  private class VersionConfiguration : LanguageRuntimeConfiguration("ssh-test-runtime") {
    /**
     * Filled by the introspector with the command's output, and null until introspection runs.
     */
    var version: String? = null
  }

  private val runtimeType = object : LanguageRuntimeType<VersionConfiguration>("ssh-test-runtime") {
    override fun createDefaultConfig() = VersionConfiguration()
    // The introspector sends "echo 3.12" to the target, stores the result as version and hands the
    // same config back as the introspection result.
    override fun createIntrospector(config: VersionConfiguration) = LanguageRuntimeType.Introspector<VersionConfiguration> { subject ->
      subject.promiseExecuteScript("echo 3.12").thenApply { config.version = it; config }
    }
  }

  /** Enters the step as the wizard does, waits until introspection is over; the console's text. */
  private fun introspect(step: SshTargetIntrospectionStep): String {
    // Read only for its effect, so the step's component, console included, exists before _init
    // runs.
    step.component
    val finished = CountDownLatch(1)
    // Registered before _init, so a fast introspection cannot finish before anyone listens.
    step.addStepListener { finished.countDown() }
    step._init()
    // A bounded wait turns a hung connection into a failed assertion instead of a stuck test.
    assertTrue(finished.await(60, TimeUnit.SECONDS))
    return (step.preferredFocusedComponent as JTextArea).text
  }

  @Test
  fun `introspection connects, runs the runtime's introspection on the server and completes the step`(@TempDir dir: Path) {
    HostApplication.start()
    val server = SshServer.setUpDefaultServer().apply {
      host = "127.0.0.1"
      // Port 0 lets the OS pick a free port, and the client reads it back from server.port.
      port = 0
      // The host key is generated into the temp dir, so each run gets a fresh one.
      keyPairProvider = SimpleGeneratorHostKeyProvider(dir.resolve("host.key"))
      // Only the password "secret" is accepted, which is the one the model below supplies.
      setPasswordAuthenticator { _, password, _ -> password == "secret" }
      // Each exec request runs through "sh -c", so the introspector's "echo 3.12" really executes
      // on this machine.
      commandFactory = CommandFactory { channel, command -> ProcessShellFactory(command, listOf("sh", "-c", command)).createShell(channel) }
      start()
    }
    try {
      val model = SshTargetWizardModel(HostProject(dir), SshTargetEnvironmentConfigurationBase())
      model.connectionData.apply { host = "127.0.0.1"; port = server.port; username = "dev"; password = "secret" }
      model.languageType = runtimeType
      val step = SshTargetIntrospectionStep(model)
      val console = introspect(step)
      assertTrue(step.isComplete)
      // The log opens with the connect line, which holds the user, the host and the port the OS
      // chose.
      assertTrue(console.startsWith("Successfully connected to dev@127.0.0.1:${server.port}\n"), console)
      assertTrue(console.contains("Starting introspection for ssh-test-runtime...\n") && console.contains("Running: echo 3.12\n"), console)
      // echo prints a newline after 3.12, and the expected value has none.
      assertEquals("3.12", (model.languageConfigForIntrospection as VersionConfiguration).version)
    }
    finally {
      server.stop(true)
    }
  }

  @Test
  fun `a server that cannot be reached keeps the step incomplete and shows why`(@TempDir dir: Path) {
    HostApplication.start()
    val port = ServerSocket(0).use { it.localPort } // closed again: nothing listens there
    val model = SshTargetWizardModel(HostProject(dir), SshTargetEnvironmentConfigurationBase())
    model.connectionData.apply { host = "127.0.0.1"; this.port = port; username = "dev"; password = "secret" }
    val step = SshTargetIntrospectionStep(model)
    // A failed connection writes this single line and nothing after it.
    assertEquals("Failed to connect to dev@127.0.0.1:$port\n", introspect(step))
    assertFalse(step.isComplete)
    // The description still names the third of four steps after the failure.
    assertEquals("Step 3 of 4: Introspecting SSH server", step.stepDescription)
  }

  @Test
  fun `the step after introspection is the custom tool step for a custom tool target, else the language step`(@TempDir dir: Path) {
    HostApplication.start()
    val model = SshTargetWizardModel(HostProject(dir), SshTargetEnvironmentConfigurationBase())
    val step = SshTargetIntrospectionStep(model)
    // With the flag unset, the next step is the language step.
    assertEquals(SshTargetLanguageStep.ID, step.nextStepId)
    model.isCustomToolConfiguration = true
    // The same step object answers differently after the flag flips, so nextStepId reads the model
    // on each call.
    assertEquals(SshConfigureCustomToolStep.ID, step.nextStepId)
  }
}
