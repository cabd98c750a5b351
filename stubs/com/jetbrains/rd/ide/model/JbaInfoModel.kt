// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the
// project calls. The account sign-in service the client answers with is not rebuilt.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property
import java.util.Date

data class JbaUserModel(val id: String, val loginName: String, val email: String, val presentableName: String)

enum class LoginModeModel { AUTO, MANUAL }

abstract class LoginResultModel

data class LoginResult_SuccessfulModel(val jbaUser: JbaUserModel) : LoginResultModel()

data class LoginResult_FailedModel(val errorMessage: String) : LoginResultModel()

enum class LicenseKindModel { STANDARD, TRIAL, FREE }

enum class LicenseeTypeModel { UNKNOWN, COMPANY, INDIVIDUAL, STUDENT, OPENSOURCE, CLASSROOM }

data class JbaLicenseModel(
  val licenseId: String,
  val jbaUser: JbaUserModel,
  val licenseKind: LicenseKindModel,
  val licenseeType: LicenseeTypeModel,
  val licensedTo: String,
  val expiresOn: Date,
)

abstract class LicenseListResultModel

data class LicenseListResult_LicenseListModel(val licenses: List<JbaLicenseModel>) : LicenseListResultModel()

enum class LicenseListResult_TrialRejected_ReasonModel { TRIAL_NOT_ALLOWED, PAYMENT_PROOF_REQUIRED }

data class LicenseListResult_TrialRejectedModel(
  val reason: LicenseListResult_TrialRejected_ReasonModel,
  val url: String?,
  val message: String?,
) : LicenseListResultModel()

data class LicenseListResult_FetchFailureModel(val errorMessage: String) : LicenseListResultModel()

class LicenseListResult_LoginRequiredModel : LicenseListResultModel()

/** The client's signed-in user and its id token; null while signed out. */
data class JbaAuthDataModel(val jbaUser: JbaUserModel?, val idToken: String?)

data class LoginParams(val loginMode: LoginModeModel, val authProviderId: String?)

data class GetLicensesParams(val productCode: String)

data class IssueTrialLicenseParams(val consentOptions: List<String>, val productCode: String)

data class RecordAgreementAcceptanceParams(val productCode: String, val documentName: String, val acceptedVersion: String)

class JbaServiceConfigurationModel

class AgreementAcceptanceResultModel

/** The client's account, as the backend asks it: the client answers each call with its own account service. */
class JbaInfoModel {
  val getServiceConfiguration = RdCall<Unit, JbaServiceConfigurationModel>()
  val jbaAuthData = Property<JbaAuthDataModel?>(null)
  val performLogin = RdCall<LoginParams, LoginResultModel>()
  val getAvailableLicenses = RdCall<GetLicensesParams, LicenseListResultModel>()
  val issueTrialLicense = RdCall<IssueTrialLicenseParams, LicenseListResultModel>()
  val issueTrialLicenseDryRun = RdCall<GetLicensesParams, LicenseListResultModel>()
  val recordAgreementAcceptance = RdCall<RecordAgreementAcceptanceParams, AgreementAcceptanceResultModel>()
}

val IProtocol.jbaInfoModel: JbaInfoModel
  get() = getOrCreateExtension(JbaInfoModel::class) { JbaInfoModel() }
