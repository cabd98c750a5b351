/*
 * Checks the conversion of account service answers, both license list results and login results,
 * to protocol models and back. Each known kind must round-trip to an equal value, and the
 * login-required singleton must come back as the same instance. A model subclass the converter
 * does not know must throw.
 */
package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService.JBAData
import com.intellij.ui.JBAccountInfoService.JbaLicense
import com.intellij.ui.JBAccountInfoService.LicenseKind
import com.intellij.ui.JBAccountInfoService.LicenseListResult
import com.intellij.ui.JBAccountInfoService.LicenseeType
import com.intellij.ui.JBAccountInfoService.LoginResult
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LoginResultModel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.time.Instant

class JbaInfoModelUtilsTest {
  /**
   * The license owner and the login result share this user.
   */
  private val user = JBAData("id-1", "login", "user@example.com", "A User")

  @Test
  fun `account answers survive the trip through the protocol models`() {
    // A fixed instant keeps the license comparable after the round trip.
    val license = JbaLicense("L-1", user, LicenseKind.TRIAL, LicenseeType.STUDENT, "A User", Instant.ofEpochMilli(1_700_000_000_000))
    val results = listOf(
      LicenseListResult.LicenseList(listOf(license)),
      LicenseListResult.TrialRejected(LicenseListResult.TrialRejected.Reason.PAYMENT_PROOF_REQUIRED, "url", "message"),
      LicenseListResult.FetchFailure("offline"),
    )
    for (result in results) assertEquals(result, result.toModel().fromModel())
    // LoginRequired is a single instance, so identity is checked rather than equality.
    assertSame(LicenseListResult.LoginRequired.INSTANCE, LicenseListResult.LoginRequired.INSTANCE.toModel().fromModel())
    assertEquals(LoginResult.LoginSuccessful(user), LoginResult.LoginSuccessful(user).toModel().fromModel())
    assertEquals(LoginResult.LoginFailed("denied"), LoginResult.LoginFailed("denied").toModel().fromModel())
  }

  @Test
  fun `a model of a kind the host does not know is refused`() {
    // Anonymous subclasses match no known model kind, and any throwable counts.
    assertThrows<Throwable> { object : LicenseListResultModel() {}.fromModel() }
    assertThrows<Throwable> { object : LoginResultModel() {}.fromModel() }
  }
}
