// Stand-in of the host IDE API (the IDE's regular-expression support cannot be had here): only the members the project calls.
package org.intellij.lang.regexp;

import com.intellij.lang.Language;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;

public final class RegExpLanguage extends Language {
  public static final RegExpLanguage INSTANCE = new RegExpLanguage();

  static {
    InjectedLanguageUtil.registerFileFactory(INSTANCE, (text, host) -> new RegExpFile(host.getProject(), text, host));
  }

  private RegExpLanguage() { super("RegExp"); }
}
