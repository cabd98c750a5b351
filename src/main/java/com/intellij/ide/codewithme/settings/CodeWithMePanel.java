package com.intellij.ide.codewithme.settings;

import javax.swing.JPanel;

/** The guest settings page that holds the sharing option panels. */
public abstract class CodeWithMePanel extends JPanel {
}
