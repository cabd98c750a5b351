/*
 * Converts colours between RGB triples and CIE Lab, going through XYZ relative to the D65 white in
 * xyz_D65. fromRGB linearizes each channel, applies a 3x3 matrix to get XYZ, then maps each axis
 * through labF. toRGB undoes those steps in reverse order. XYZ is clamped to [0, white] and output
 * RGB to [0, 1], so out-of-range inputs saturate instead of failing.
 */
package com.jetbrains.rd.ui.util

import kotlin.math.pow

object CIELabUtils {

  // D65 reference white
  private val xyz_D65 = floatArrayOf(0.9505f, 1.0000f, 1.0890f)

  fun fromRGB(rgbvalue: FloatArray): FloatArray {
    return XYZtoLab(RGBtoXYZ(rgbvalue))
  }

  fun toRGB(colorvalue: FloatArray): FloatArray {
    return XYZtoRGB(LabtoXYZ(colorvalue))
  }

  private fun RGBtoXYZ(rgb: FloatArray): FloatArray {
    var rl = rgb[0]
    var gl = rgb[1]
    var bl = rgb[2]
    // Channels above 0.04045 are raised to the 2.2 power; smaller ones use the linear segment, so
    // 0.02 becomes about 0.00155.
    if (rl > 0.04045f)
      rl = ((rl + 0.055) / 1.055).pow(2.2).toFloat()
    else rl /= 12.92f
    if (gl > 0.04045f)
      gl = ((gl + 0.055) / 1.055).pow(2.2).toFloat()
    else gl /= 12.92f
    if (bl > 0.04045f)
      bl = ((bl + 0.055) / 1.055).pow(2.2).toFloat()
    else bl /= 12.92f
    // For white (1,1,1) these sums give 0.9505, 1.0 and 1.089, matching xyz_D65 exactly.
    var x = 0.4124f * rl + 0.3576f * gl + 0.1805f * bl
    var y = 0.2126f * rl + 0.7152f * gl + 0.0722f * bl
    var z = 0.0193f * rl + 0.1192f * gl + 0.9505f * bl
    x = x.coerceIn(0F, xyz_D65[0])
    y = y.coerceIn(0F, xyz_D65[1])
    z = z.coerceIn(0F, xyz_D65[2])
    return floatArrayOf(x,y,z)
  }

  private fun XYZtoLab(xyz: FloatArray): FloatArray {
    val x = xyz[0]
    val y = xyz[1]
    val z = xyz[2]
    val xn = xyz_D65[0]
    val yn = xyz_D65[1]
    val zn = xyz_D65[2]
    // White gives L = 116 * 1 - 16 = 100, with a = b = 0.
    val l = (116 * labF(y / yn) - 16)
    val a = (500 * (labF(x / xn) - labF(y / yn)))
    val b = (200 * (labF(y / yn) - labF(z / zn)))
    return floatArrayOf(l,a,b)
  }

  private fun LabtoXYZ(lab: FloatArray): FloatArray {
    // Reverses the affine steps of XYZtoLab, so L = 100 gives f_a = 1 and then y = 1.
    val f_a = (lab[0] + 16f) / 116f
    val f_b = f_a + lab[1] / 500f
    val f_c = f_a - lab[2] / 200f
    val epsilon = 6f / 29f
    var x = if (f_b > epsilon) xyz_D65[0] * (f_b * f_b * f_b) else (f_b - 16f / 116f) * 3f * (epsilon * epsilon) * xyz_D65[0]
    var y = if (f_a > epsilon) xyz_D65[1] * (f_a * f_a * f_a) else (f_a - 16f / 116f) * 3f * (epsilon * epsilon) * xyz_D65[1]
    var z = if (f_c > epsilon) xyz_D65[2] * (f_c * f_c * f_c) else (f_c - 16f / 116f) * 3f * (epsilon * epsilon) * xyz_D65[2]
    x = x.coerceIn(0F, xyz_D65[0])
    y = y.coerceIn(0F, xyz_D65[1])
    z = z.coerceIn(0F, xyz_D65[2])
    return floatArrayOf(x,y,z)
  }

  private fun XYZtoRGB(xyz: FloatArray): FloatArray {
    var x = xyz[0]
    var y = xyz[1]
    var z = xyz[2]
    var r = 3.2410f * x - 1.5374f * y - 0.4986f * z
    var g = -0.9692f * x + 1.8760f * y + 0.0416f * z
    var b = 0.0556f * x - 0.2040f * y + 1.0570f * z
    // gamma companding, inverse of the one in RGBtoXYZ
    r = if (r <= 0.0031308f)
      12.92f * r
    else 1.055f * r.toDouble()
      .pow(1 / 2.2).toFloat() - 0.055f
    g = if (g <= 0.0031308f)
      12.92f * g
    else 1.055f * g.toDouble()
      .pow(1 / 2.2).toFloat() - 0.055f
    b = if (b <= 0.0031308f)
      12.92f * b
    else 1.055f * b.toDouble()
      .pow(1 / 2.2).toFloat() - 0.055f
    // Lab inputs whose colour falls outside this range are clamped into valid RGB here.
    r = r.coerceIn(0F, 1F)
    g = g.coerceIn(0F, 1F)
    b = b.coerceIn(0F, 1F)
    x = r
    y = g
    z = b
    return floatArrayOf(x,y,z)
  }

  // CIE Lab companding function: cube root above the linear threshold
  private fun labF(t: Float): Float {
    // At t = 0 the linear branch yields 4/29, so black maps to L = 0.
    return if (t > 0.008856f) {
      t.toDouble().pow(1.0 / 3.0).toFloat()
    } else 7.787f * t + 4f / 29f
  }
}
