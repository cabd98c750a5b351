package com.intellij.ide.collab.consent.ui;

import javax.swing.JPanel;

/** The panel of consent options in the consent dialog; it is made and filled by number only. */
public class ConsentOptionsPanel extends JPanel {
}
