// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import javax.swing.JCheckBox;

/** A check box with a third, undecided state; a click moves to nextState(). */
public class ThreeStateCheckBox extends JCheckBox {
  public enum State { SELECTED, NOT_SELECTED, DONT_CARE }

  private State state;

  public ThreeStateCheckBox(State initial) {
    setState(initial);
    addActionListener(e -> setState(nextState()));
  }

  protected State nextState() {
    return switch (state) {
      case SELECTED -> State.DONT_CARE;
      case DONT_CARE -> State.NOT_SELECTED;
      case NOT_SELECTED -> State.SELECTED;
    };
  }

  public State getState() { return state; }

  public void setState(State state) {
    this.state = state;
    super.setSelected(state == State.SELECTED);
    fireStateChanged();
  }

  @Override
  public boolean isSelected() { return state == State.SELECTED; }
}
