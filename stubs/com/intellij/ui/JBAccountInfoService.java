// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
// The account sign-in service behind it is not rebuilt; these are the values it hands around.
package com.intellij.ui;

import com.intellij.util.messages.Topic;
import java.time.Instant;
import java.util.List;

/** The account service of the IDE: the signed-in user, the sign-in and the user's licences. */
public interface JBAccountInfoService {
  /** The signed-in user. */
  record JBAData(String id, String loginName, String email, String presentableName) {
  }

  /** The settings of the account service: its sign-in, account and API addresses and the sign-in providers. */
  record JbaServiceConfiguration(String authUrl, String accountUrl, String apiUrl, List<JbaOAuthProvider> oauthProviders) {
    public JbaServiceConfiguration() {
      this(null, null, null, List.of());
    }

    public JbaServiceConfiguration(String authUrl, String accountUrl, String apiUrl) {
      this(authUrl, accountUrl, apiUrl, List.of());
    }
  }

  /** A provider the user may sign in through. */
  record JbaOAuthProvider(String id, String name, String authorizationUrl, String iconUrl) {
  }

  /** Told when the user signs in or out (null then). */
  interface AuthStateListener {
    Topic<AuthStateListener> TOPIC = new Topic<>(AuthStateListener.class);

    void authStateChanged(JBAData data);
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

  /** The product pack a licence covers. */
  enum LicensePack { NONE, ALL_PRODUCTS_PACK, DOTULTIMATE, STUDENT }

  /** A licence of the user; the account form knows its user, the licence form its product and pack. */
  record JbaLicense(String licenseId, JBAData jbaUser, String productCode, LicenseKind licenseKind, LicenseeType licenseeType,
                    LicensePack licensePack, String licensedTo, Instant expiresOn) {
    public JbaLicense(String licenseId, JBAData jbaUser, LicenseKind licenseKind, LicenseeType licenseeType, String licensedTo,
                      Instant expiresOn) {
      this(licenseId, jbaUser, null, licenseKind, licenseeType, null, licensedTo, expiresOn);
    }

    public JbaLicense(String licenseId, String productCode, LicenseKind licenseKind, LicenseeType licenseeType,
                      LicensePack licensePack, String licensedTo, Instant expiresOn) {
      this(licenseId, null, productCode, licenseKind, licenseeType, licensePack, licensedTo, expiresOn);
    }

    public JbaLicense(String licenseId, String productCode, LicenseKind licenseKind, LicenseeType licenseeType, String licensedTo,
                      Instant expiresOn) {
      this(licenseId, null, productCode, licenseKind, licenseeType, null, licensedTo, expiresOn);
    }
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
