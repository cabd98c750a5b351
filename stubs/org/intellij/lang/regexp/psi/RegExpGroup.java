// Stand-in of the host IDE API (the IDE's regular-expression support cannot be had here): only the members the project calls.
package org.intellij.lang.regexp.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A parenthesized group: "(?P<name>...)" and "(?<name>...)" are named, "(?:...)" and "(...)" are not. */
public class RegExpGroup implements PsiElement {
  private static final Pattern NAMED = Pattern.compile("^\\(\\?P?<([A-Za-z_][A-Za-z0-9_]*)>");
  private final PsiFile file;
  private final TextRange range;

  public RegExpGroup(PsiFile file, TextRange range) {
    this.file = file;
    this.range = range;
  }

  public String getGroupName() {
    Matcher m = NAMED.matcher(getText());
    return m.find() ? m.group(1) : null;
  }

  /** The expression inside the group, after any name or flags. */
  public String getPatternText() {
    String text = getText();
    Matcher m = NAMED.matcher(text);
    int start = m.find() ? m.end() : text.startsWith("(?:") ? 3 : 1;
    return text.substring(start, text.length() - 1);
  }

  @Override
  public Project getProject() { return file.getProject(); }

  @Override
  public PsiElement getParent() { return file; }

  @Override
  public PsiFile getContainingFile() { return file; }

  @Override
  public TextRange getTextRange() { return range; }
}
