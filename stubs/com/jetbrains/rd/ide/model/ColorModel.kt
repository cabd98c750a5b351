// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

/** A colour as it travels over the protocol. */
abstract class AbstractColor

data class RgbColor(val red: Int, val green: Int, val blue: Int, val alpha: Int) : AbstractColor()

/** A coloured check box icon. */
class CheckboxColorIconModel(val color: AbstractColor, val selected: Boolean) : IconModel()

/** The id of a colour of the client's theme. */
enum class ColorId { PopupInformationBg, PopupWarningBg, PopupErrorBg, BalloonBorder, Success }

/** A colour named by the client's theme rather than given by value. */
data class ThemeColorId(val colorId: ColorId) : AbstractColor()
