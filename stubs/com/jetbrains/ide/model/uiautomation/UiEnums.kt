// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.ide.model.uiautomation

enum class ControlVisibility { Visible, Hidden }

enum class ValidationStates { validationPassed, validationWarning, validationError }

enum class ChildOffsetSize { NONE, SMALL, DEFAULT }

enum class BeScrollSettings { DO_NOT_AUTOSCROLL, AUTOSCROLL_TO_SELECTION }

enum class BeShowBorders { All }

enum class BeCursor { HAND }

/** How a popup or dialog was closed. */
enum class DialogResult { OK, CANCEL, CLOSE }

enum class BeTreeSelection { Single }

enum class OrderBy { ASC, DESC, UNSORTED }

enum class BeAlignment { Default, JustifiedDefault, Left, Right, Top, Bottom, Center, Stretch }

enum class GridOrientation { Horizontal, Vertical }
