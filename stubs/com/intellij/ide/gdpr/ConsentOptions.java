// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.gdpr;

import com.intellij.openapi.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The consents the host knows: the stand-in host has none, so every query finds none and asks for no confirmation. */
public final class ConsentOptions {
  private static final ConsentOptions INSTANCE = new ConsentOptions();
  private final List<Consent> consents = new ArrayList<>();

  public static ConsentOptions getInstance() {
    return INSTANCE;
  }

  /** The early-access feedback consent; the stand-in host has none, so it matches no consent. */
  public static Predicate<Consent> condEAPFeedbackConsent() {
    return consent -> false;
  }

  /** The consents that match, and whether the user must confirm them. */
  public Pair<List<Consent>, Boolean> getConsents(Predicate<Consent> filter) {
    List<Consent> matching = new ArrayList<>();
    for (Consent consent : consents) {
      if (filter.test(consent)) matching.add(consent);
    }
    return new Pair<>(matching, !matching.isEmpty());
  }
}
