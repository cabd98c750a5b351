// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

/**
 * Finds the files injected into an element: asks each registered multiHostInjector, then builds each
 * injection's text with the file factory its language registered.
 */
public final class InjectedLanguageUtil {
  private static final ExtensionPointName<MultiHostInjector> INJECTORS = new ExtensionPointName<>("com.intellij.multiHostInjector");
  private static final Map<Language, BiFunction<String, PsiElement, PsiFile>> FILE_FACTORIES = new ConcurrentHashMap<>();

  private InjectedLanguageUtil() { }

  /** Called by a language's stand-in once: how a file of that language is built from text. */
  public static void registerFileFactory(Language language, BiFunction<String, PsiElement, PsiFile> factory) { FILE_FACTORIES.put(language, factory); }

  public static <T extends PsiFile> T findInjectedFile(PsiElement host, Class<T> fileClass) {
    for (PsiFile file : injectedFiles(host)) {
      if (fileClass.isInstance(file)) return fileClass.cast(file);
    }
    return null;
  }

  private static List<PsiFile> injectedFiles(PsiElement host) {
    List<PsiFile> result = new ArrayList<>();
    for (MultiHostInjector injector : INJECTORS.getExtensionList()) {
      if (injector.elementsToInjectIn().stream().noneMatch(c -> c.isInstance(host))) continue;
      injector.getLanguagesToInject(new MultiHostRegistrar() {
        private Language language;
        private final StringBuilder text = new StringBuilder();

        @Override
        public MultiHostRegistrar startInjecting(Language language) {
          this.language = language;
          text.setLength(0);
          return this;
        }

        @Override
        public MultiHostRegistrar addPlace(String prefix, String suffix, PsiElement place, TextRange range) {
          text.append(prefix == null ? "" : prefix).append(range.substring(place.getText())).append(suffix == null ? "" : suffix);
          return this;
        }

        @Override
        public void doneInjecting() {
          BiFunction<String, PsiElement, PsiFile> factory = FILE_FACTORIES.get(language);
          if (factory != null) result.add(factory.apply(text.toString(), host));
        }
      }, host);
    }
    return result;
  }
}
