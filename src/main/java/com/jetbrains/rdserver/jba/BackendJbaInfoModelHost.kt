/*
 * Exposes account login, license and agreement operations for one client session by forwarding
 * each one as a call on the session's protocol model. Each suspend method builds a params object
 * from its arguments, starts the matching model call, suspends until the reply arrives and
 * converts it with fromModel. userData and idToken are read-only views derived from the model's
 * auth data property.
 */
package com.jetbrains.rdserver.jba

import com.intellij.ide.gdpr.Version
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.GetLicensesParams
import com.jetbrains.rd.ide.model.IssueTrialLicenseParams
import com.jetbrains.rd.ide.model.JbaInfoModel
import com.jetbrains.rd.ide.model.LoginParams
import com.jetbrains.rd.ide.model.RecordAgreementAcceptanceParams
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.codeWithMe.jba.fromModel
import com.jetbrains.rd.platform.codeWithMe.jba.toModel
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rdserver.core.protocol

class BackendJbaInfoModelHost(private val session: ClientAppSession) {
  companion object {
    /**
     * Returns the instance registered as a service of the given session, so each session gets its
     * own host.
     */
    fun getInstance(session: ClientAppSession): BackendJbaInfoModelHost = session.service<BackendJbaInfoModelHost>()
  }

  /**
   * Re-reads session.protocol on every access rather than holding a reference.
   */
  private val model: JbaInfoModel
    get() = session.protocol.jbaInfoModel

  suspend fun getServiceConfiguration(): JBAccountInfoService.JbaServiceConfiguration = model.getServiceConfiguration.startSuspending(Unit).fromModel()

  /**
   * Derived view that follows jbaAuthData and yields null when the auth data or its user is null.
   */
  val userData: IPropertyView<JBAccountInfoService.JBAData?> = model.jbaAuthData.map {
    it?.jbaUser?.fromModel()
  }

  /**
   * Same source as userData, so the token and user data change together; null when there is no
   * auth data.
   */
  val idToken: IPropertyView<String?> = model.jbaAuthData.map {
    it?.idToken
  }

  suspend fun performLogin(loginMode: JBAccountInfoService.LoginMode, authProviderId: String?): JBAccountInfoService.LoginResult {
    val params = LoginParams(loginMode.toModel(), authProviderId)
    return model.performLogin.startSuspending(params).fromModel()
  }

  suspend fun getAvailableLicenses(productCode: String): JBAccountInfoService.LicenseListResult {
    val params = GetLicensesParams(productCode)
    return model.getAvailableLicenses.startSuspending(params).fromModel()
  }

  suspend fun issueTrialLicense(productCode: String, consentOptions: List<String>): JBAccountInfoService.LicenseListResult {
    // The constructor takes consent options before product code, the reverse of this method's
    // parameter order.
    val params = IssueTrialLicenseParams(consentOptions, productCode)
    return model.issueTrialLicense.startSuspending(params).fromModel()
  }

  suspend fun dryRunIssueTrialLicense(productCode: String): JBAccountInfoService.LicenseListResult {
    // The dry run reuses GetLicensesParams, so it sends only the product code and no consent
    // options.
    val params = GetLicensesParams(productCode)
    return model.issueTrialLicenseDryRun.startSuspending(params).fromModel()
  }

  suspend fun recordAgreementAcceptance(productCode: String, documentName: String, acceptedVersion: Version): JBAccountInfoService.AgreementAcceptanceResult {
    // The version is sent as its toString text.
    val params = RecordAgreementAcceptanceParams(productCode, documentName, acceptedVersion.toString())
    return model.recordAgreementAcceptance.startSuspending(params).fromModel()
  }
}
