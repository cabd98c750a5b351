/*
 * Drives the client side of the account model on a session's protocol and reads the results
 * through the backend host for that session. Auth data set on the model appear as the host's user
 * and token, and clearing the auth data clears the user. Login and licence requests go to handlers
 * set on the model. The host turns their result types into the account service's own results,
 * which here depend on the login mode and the product code.
 */
package com.jetbrains.rdserver.jba

import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.JbaAuthDataModel
import com.jetbrains.rd.ide.model.JbaLicenseModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseKindModel
import com.jetbrains.rd.ide.model.LicenseListResult_LicenseListModel
import com.jetbrains.rd.ide.model.LicenseListResult_LoginRequiredModel
import com.jetbrains.rd.ide.model.LicenseeTypeModel
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResult_FailedModel
import com.jetbrains.rd.ide.model.LoginResult_SuccessfulModel
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rdserver.core.RemoteAppSession
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import java.time.Instant
import java.util.Date

/** The backend asks the client's account (user, sign-in, licences) over the session's protocol. */
class BackendJbaInfoModelHostTest {
  private val session = RemoteAppSession(Protocol("client"))
  private val model = session.protocol.jbaInfoModel
  private val userModel = JbaUserModel("42", "jdoe", "jdoe@example.org", "J. Doe")
  private val user = JBAccountInfoService.JBAData("42", "jdoe", "jdoe@example.org", "J. Doe")

  @Test
  fun `the client's signed-in user, sign-in and licences come back as the host's account values`() = runBlocking {
    val host = BackendJbaInfoModelHost.getInstance(session)
    // There is one host per session, so a second lookup returns the same instance.
    assertSame(host, BackendJbaInfoModelHost.getInstance(session))

    model.jbaAuthData.set(JbaAuthDataModel(userModel, "token"))
    // The protocol user model and the account service's data hold the same four fields, so
    // equality shows that each field is carried over.
    assertEquals(user, host.userData.value)
    assertEquals("token", host.idToken.value)
    model.jbaAuthData.set(null)
    assertNull(host.userData.value)

    // The handler answers a manual login with success and anything else with a failure, so each
    // mode's result exercises one branch.
    model.performLogin.set { if (it.loginMode == LoginModeModel.MANUAL) LoginResult_SuccessfulModel(userModel) else LoginResult_FailedModel("no token") }
    assertEquals(JBAccountInfoService.LoginResult.LoginSuccessful(user), host.performLogin(JBAccountInfoService.LoginMode.MANUAL, null))
    assertEquals(JBAccountInfoService.LoginResult.LoginFailed("no token"), host.performLogin(JBAccountInfoService.LoginMode.AUTO, null))

    // The model carries the expiry as a Date and the host's licence holds an Instant, so the same
    // instant must come out on the host side.
    val expiry = Instant.parse("2030-01-01T00:00:00Z")
    model.getAvailableLicenses.set {
      if (it.productCode != "IU") LicenseListResult_LoginRequiredModel()
      else LicenseListResult_LicenseListModel(listOf(JbaLicenseModel("L1", userModel, LicenseKindModel.TRIAL, LicenseeTypeModel.INDIVIDUAL, "J. Doe", Date.from(expiry))))
    }
    val license = JBAccountInfoService.JbaLicense("L1", user, JBAccountInfoService.LicenseKind.TRIAL, JBAccountInfoService.LicenseeType.INDIVIDUAL, "J. Doe", expiry)
    assertEquals(JBAccountInfoService.LicenseListResult.LicenseList(listOf(license)), host.getAvailableLicenses("IU"))
    // LoginRequired is a single instance, which is why assertSame is used.
    assertSame(JBAccountInfoService.LicenseListResult.LoginRequired.INSTANCE, host.getAvailableLicenses("PY"))
  }
}
