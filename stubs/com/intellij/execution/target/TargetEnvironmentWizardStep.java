// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.target;

import com.intellij.ide.wizard.AbstractWizardStepEx;
import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A step of the new-target wizard: its description above its main panel, made once when first shown. */
public abstract class TargetEnvironmentWizardStep extends AbstractWizardStepEx {
  private final JLabel descriptionLabel = new JLabel();
  private JComponent component;

  protected TargetEnvironmentWizardStep(String title) { super(title); }

  /** Such as "Step 2 of 3: Introspecting SSH server". */
  public static String formatStepLabel(int step, int totalSteps, String description) {
    return "Step " + step + " of " + totalSteps + ": " + description;
  }

  protected void setStepDescription(String description) { descriptionLabel.setText(description); }

  public String getStepDescription() { return descriptionLabel.getText(); }

  protected abstract JComponent createMainPanel();

  @Override
  public JComponent getComponent() {
    if (component == null) {
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(descriptionLabel, BorderLayout.NORTH);
      panel.add(createMainPanel(), BorderLayout.CENTER);
      component = panel;
    }
    return component;
  }

  @Override
  public final void commit(CommitType commitType) { doCommit(commitType); }

  protected abstract void doCommit(CommitType commitType);
}
