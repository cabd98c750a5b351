// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import javax.swing.JCheckBox;

/** A check box with a third, undecided state (unless disabled); a click moves to nextState(). */
public class ThreeStateCheckBox extends JCheckBox {
  public enum State { SELECTED, NOT_SELECTED, DONT_CARE }

  private State state;
  private boolean thirdStateEnabled = true;

  public ThreeStateCheckBox() {
    this(State.NOT_SELECTED);
  }

  public ThreeStateCheckBox(State initial) {
    setState(initial);
    addActionListener(e -> setState(nextState()));
  }

  protected State nextState() {
    return switch (state) {
      case SELECTED -> thirdStateEnabled ? State.DONT_CARE : State.NOT_SELECTED;
      case DONT_CARE -> State.NOT_SELECTED;
      case NOT_SELECTED -> State.SELECTED;
    };
  }

  public State getState() { return state; }

  public boolean isThirdStateEnabled() { return thirdStateEnabled; }

  public void setThirdStateEnabled(boolean thirdStateEnabled) { this.thirdStateEnabled = thirdStateEnabled; }

  public void setState(State state) {
    this.state = state;
    super.setSelected(state == State.SELECTED);
    fireStateChanged();
  }

  @Override
  public boolean isSelected() { return state == State.SELECTED; }
}
