package com.intellij.ide.u.z.h;

import javax.swing.JPanel;

/** The panel a licence panel's content is wrapped in (made by number). */
class t extends JPanel {
}
