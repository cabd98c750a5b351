// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

/** Shows no window: prints what the message box would say, and answers the first (default) button. */
public class Messages {
  public static final int OK = 0;
  public static final int YES = 0;
  public static final int NO = 1;
  public static final int CANCEL = 2;

  public static javax.swing.Icon getErrorIcon() { return javax.swing.UIManager.getIcon("OptionPane.errorIcon"); }

  public static void showMessageDialog(Project project, String message, String title, javax.swing.Icon icon) { print("message", title, message); }

  public static javax.swing.Icon getWarningIcon() { return javax.swing.UIManager.getIcon("OptionPane.warningIcon"); }

  public static void showInfoMessage(Project project, String message, String title) { print("info", title, message); }

  public static void showInfoMessage(String message, String title) { print("info", title, message); }

  public static void showErrorDialog(Project project, String message, String title) { print("error", title, message); }

  public static void showErrorDialog(String message, String title) { print("error", title, message); }

  public static void showWarningDialog(Project project, String message, String title) { print("warning", title, message); }

  public static int showYesNoDialog(Project project, String message, String title, javax.swing.Icon icon) {
    print("yes/no", title, message);
    return YES;
  }

  public static int showOkCancelDialog(Project project, String message, String title, String ok, String cancel, javax.swing.Icon icon) {
    print("ok/cancel", title, message);
    return OK;
  }

  private static java.io.BufferedReader input;
  private static java.io.InputStream inputSource;

  /**
   * Prints the question and answers the next line of standard input, as if typed; null (Cancel) when the
   * input has ended.
   */
  public static synchronized String showInputDialog(Project project, String message, String title, javax.swing.Icon icon) {
    print("input", title, message);
    try {
      if (input == null || inputSource != System.in) {
        inputSource = System.in;
        input = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
      }
      return input.readLine();
    }
    catch (java.io.IOException e) {
      return null;
    }
  }

  private static void print(String kind, String title, String message) {
    System.out.println("[dialog " + kind + "] " + title + ": " + message);
  }
}
