// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
// The account sign-in service behind it is not rebuilt; these are the values it hands around.
package com.intellij.ui;

import java.time.Instant;
import java.util.List;

/** The account service of the IDE: the signed-in user, the sign-in and the user's licences. */
public interface JBAccountInfoService {
  /** The signed-in user. */
  record JBAData(String id, String loginName, String email, String presentableName) {
  }

  /** The settings of the account service. */
  record JbaServiceConfiguration() {
  }

  enum LoginMode { AUTO, MANUAL }

  sealed interface LoginResult permits LoginResult.LoginSuccessful, LoginResult.LoginFailed {
    record LoginSuccessful(JBAData jbaUser) implements LoginResult {
    }

    record LoginFailed(String errorMessage) implements LoginResult {
    }
  }

  enum LicenseKind { STANDARD, TRIAL, FREE }

  enum LicenseeType { UNKNOWN, COMPANY, INDIVIDUAL, STUDENT, OPENSOURCE, CLASSROOM }

  record JbaLicense(String licenseId, JBAData jbaUser, LicenseKind licenseKind, LicenseeType licenseeType, String licensedTo,
                    Instant expiresOn) {
  }

  sealed interface LicenseListResult
    permits LicenseListResult.LicenseList, LicenseListResult.TrialRejected, LicenseListResult.FetchFailure, LicenseListResult.LoginRequired {
    record LicenseList(List<JbaLicense> licenses) implements LicenseListResult {
    }

    record TrialRejected(Reason reason, String url, String message) implements LicenseListResult {
      public enum Reason { TRIAL_NOT_ALLOWED, PAYMENT_PROOF_REQUIRED }
    }

    record FetchFailure(String errorMessage) implements LicenseListResult {
    }

    final class LoginRequired implements LicenseListResult {
      public static final LoginRequired INSTANCE = new LoginRequired();

      private LoginRequired() {
      }
    }
  }

  /** The answer of the account service to a recorded agreement acceptance. */
  record AgreementAcceptanceResult() {
  }
}
