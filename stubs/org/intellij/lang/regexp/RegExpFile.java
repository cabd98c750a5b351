// Stand-in of the host IDE API (the IDE's regular-expression support cannot be had here): only the members the project calls.
package org.intellij.lang.regexp;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.intellij.lang.regexp.psi.RegExpGroup;

/** A regular expression; its groups are found from the text (escapes and character classes skipped). */
public class RegExpFile extends PsiFileBase {
  private final List<RegExpGroup> groups = new ArrayList<>();

  public RegExpFile(Project project, String text, PsiElement context) {
    super(project, RegExpLanguage.INSTANCE, text, context);
    Deque<Integer> open = new ArrayDeque<>();
    boolean inClass = false;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\\') i++;
      else if (inClass) inClass = c != ']';
      else if (c == '[') inClass = true;
      else if (c == '(') open.push(i);
      else if (c == ')' && !open.isEmpty()) {
        int start = open.pop();
        groups.add(new RegExpGroup(this, new TextRange(start, i + 1)));
      }
    }
    groups.sort((a, b) -> a.getTextRange().getStartOffset() - b.getTextRange().getStartOffset());
  }

  /** Every group, in the order they open. */
  public List<RegExpGroup> getGroups() { return groups; }

  @Override
  public PsiElement findElementAt(int offset) {
    RegExpGroup result = null;
    for (RegExpGroup group : groups) if (group.getTextRange().containsOffset(offset)) result = group;
    return result;
  }
}
