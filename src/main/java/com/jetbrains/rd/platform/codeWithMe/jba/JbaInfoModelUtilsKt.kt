/*
 * Converts account, login and license data between the JBAccountInfoService types and the
 * generated protocol model types, in both directions. Each toModel/fromModel pair is either a
 * positional field copy or an exhaustive mapping over an enum or sealed type. Composite
 * conversions call the smaller ones: a license converts its user, kind and licensee type, and a
 * license list converts each license. The model-side result fromModel functions end in an else
 * branch that throws IllegalStateException, with a message built from EncryptedStrings.decrypt
 * followed by the unhandled model. EncryptedStrings keeps its texts packed and caches each decoded
 * text by slot.
 */
package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.AgreementAcceptanceResultModel
import com.jetbrains.rd.ide.model.JbaLicenseModel
import com.jetbrains.rd.ide.model.JbaServiceConfigurationModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseKindModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LicenseListResult_FetchFailureModel
import com.jetbrains.rd.ide.model.LicenseListResult_LicenseListModel
import com.jetbrains.rd.ide.model.LicenseListResult_LoginRequiredModel
import com.jetbrains.rd.ide.model.LicenseListResult_TrialRejectedModel
import com.jetbrains.rd.ide.model.LicenseListResult_TrialRejected_ReasonModel
import com.jetbrains.rd.ide.model.LicenseeTypeModel
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResultModel
import com.jetbrains.rd.ide.model.LoginResult_FailedModel
import com.jetbrains.rd.ide.model.LoginResult_SuccessfulModel
import java.util.Date

/**
 * Fields are passed by position, so the order id, loginName, email, presentableName must match
 * both constructors; reordering either constructor would silently swap values of the same type.
 */
fun JBAccountInfoService.JBAData.toModel() = JbaUserModel(id, loginName, email, presentableName)
fun JbaUserModel.fromModel() = JBAccountInfoService.JBAData(id, loginName, email, presentableName)

/**
 * Returns a new default configuration without reading any property of the model.
 */
fun JbaServiceConfigurationModel.fromModel() = JBAccountInfoService.JbaServiceConfiguration()

/**
 * Returns a new result object; nothing from the model is carried over.
 */
fun AgreementAcceptanceResultModel.fromModel() = JBAccountInfoService.AgreementAcceptanceResult()

/**
 * An exhaustive when with no else, so adding a constant to either enum stops this from compiling
 * until the new constant is mapped; the same holds for every enum mapping below.
 */
fun JBAccountInfoService.LoginMode.toModel() = when(this) {
  JBAccountInfoService.LoginMode.AUTO -> LoginModeModel.AUTO
  JBAccountInfoService.LoginMode.MANUAL -> LoginModeModel.MANUAL
}

fun LoginModeModel.fromModel() = when(this) {
  LoginModeModel.AUTO -> JBAccountInfoService.LoginMode.AUTO
  LoginModeModel.MANUAL -> JBAccountInfoService.LoginMode.MANUAL
}

fun JBAccountInfoService.LoginResult.toModel(): LoginResultModel {
  // The service result is sealed, so these two branches cover it; a successful login also converts
  // its user through JBAData.toModel.
  return when(this) {
    is JBAccountInfoService.LoginResult.LoginSuccessful -> LoginResult_SuccessfulModel(this.jbaUser().toModel())
    is JBAccountInfoService.LoginResult.LoginFailed -> LoginResult_FailedModel(this.errorMessage())
  }
}

fun LoginResultModel.fromModel(): JBAccountInfoService.LoginResult {
  // Any model subtype other than the two handled reaches else, which throws IllegalStateException
  // ending with the model's string form.
  return when(this) {
    is LoginResult_SuccessfulModel -> JBAccountInfoService.LoginResult.LoginSuccessful(this.jbaUser.fromModel())
    is LoginResult_FailedModel -> JBAccountInfoService.LoginResult.LoginFailed(this.errorMessage)
    else -> throw IllegalStateException(EncryptedStrings.decrypt(705117520, 705110967, 129483968916675L.toInt()) + this)
  }
}

/**
 * Date.from keeps only millisecond precision, so sub-millisecond parts of the expiry are lost and
 * toInstant in fromModel cannot restore them; Date.from throws IllegalArgumentException for an
 * instant outside Date's range.
 */
fun JBAccountInfoService.JbaLicense.toModel() = JbaLicenseModel(licenseId(), jbaUser().toModel(), licenseKind().toModel(), licenseeType().toModel(), licensedTo(), Date.from(expiresOn()))
fun JbaLicenseModel.fromModel() = JBAccountInfoService.JbaLicense(licenseId, jbaUser.fromModel(), licenseKind.fromModel(), licenseeType.fromModel(), licensedTo, expiresOn.toInstant())

fun JBAccountInfoService.LicenseKind.toModel() = when(this) {
  JBAccountInfoService.LicenseKind.STANDARD -> LicenseKindModel.STANDARD
  JBAccountInfoService.LicenseKind.TRIAL -> LicenseKindModel.TRIAL
  JBAccountInfoService.LicenseKind.FREE -> LicenseKindModel.FREE
}

fun LicenseKindModel.fromModel() = when(this) {
  LicenseKindModel.STANDARD -> JBAccountInfoService.LicenseKind.STANDARD
  LicenseKindModel.TRIAL -> JBAccountInfoService.LicenseKind.TRIAL
  LicenseKindModel.FREE -> JBAccountInfoService.LicenseKind.FREE
}

fun JBAccountInfoService.LicenseeType.toModel() = when(this) {
  JBAccountInfoService.LicenseeType.UNKNOWN -> LicenseeTypeModel.UNKNOWN
  JBAccountInfoService.LicenseeType.COMPANY -> LicenseeTypeModel.COMPANY
  JBAccountInfoService.LicenseeType.INDIVIDUAL -> LicenseeTypeModel.INDIVIDUAL
  JBAccountInfoService.LicenseeType.STUDENT -> LicenseeTypeModel.STUDENT
  JBAccountInfoService.LicenseeType.OPENSOURCE -> LicenseeTypeModel.OPENSOURCE
  JBAccountInfoService.LicenseeType.CLASSROOM -> LicenseeTypeModel.CLASSROOM
}

fun LicenseeTypeModel.fromModel() = when(this) {
  LicenseeTypeModel.UNKNOWN -> JBAccountInfoService.LicenseeType.UNKNOWN
  LicenseeTypeModel.COMPANY -> JBAccountInfoService.LicenseeType.COMPANY
  LicenseeTypeModel.INDIVIDUAL -> JBAccountInfoService.LicenseeType.INDIVIDUAL
  LicenseeTypeModel.STUDENT -> JBAccountInfoService.LicenseeType.STUDENT
  LicenseeTypeModel.OPENSOURCE -> JBAccountInfoService.LicenseeType.OPENSOURCE
  LicenseeTypeModel.CLASSROOM -> JBAccountInfoService.LicenseeType.CLASSROOM
}

fun JBAccountInfoService.LicenseListResult.toModel(): LicenseListResultModel {
  // A license list keeps its order through map; LoginRequired carries no data, so its model is an
  // empty instance.
  return when(this) {
    is JBAccountInfoService.LicenseListResult.LicenseList -> LicenseListResult_LicenseListModel(this.licenses().map { it.toModel() })
    is JBAccountInfoService.LicenseListResult.TrialRejected -> LicenseListResult_TrialRejectedModel(this.reason().toModel(), this.url(), this.message())
    is JBAccountInfoService.LicenseListResult.FetchFailure -> LicenseListResult_FetchFailureModel(this.errorMessage())
    is JBAccountInfoService.LicenseListResult.LoginRequired -> LicenseListResult_LoginRequiredModel()
  }
}

fun LicenseListResultModel.fromModel(): JBAccountInfoService.LicenseListResult {
  // LoginRequired maps back to the shared INSTANCE rather than a new object, so comparisons by
  // identity against INSTANCE still hold; unhandled subtypes throw as in
  // LoginResultModel.fromModel.
  return when(this) {
    is LicenseListResult_LicenseListModel -> JBAccountInfoService.LicenseListResult.LicenseList(this.licenses.map { it.fromModel() })
    is LicenseListResult_TrialRejectedModel -> JBAccountInfoService.LicenseListResult.TrialRejected(this.reason.fromModel(), this.url, this.message)
    is LicenseListResult_FetchFailureModel -> JBAccountInfoService.LicenseListResult.FetchFailure(this.errorMessage)
    is LicenseListResult_LoginRequiredModel -> JBAccountInfoService.LicenseListResult.LoginRequired.INSTANCE
    else -> throw IllegalStateException(EncryptedStrings.decrypt(1814721948, 1814719475, 135568827999258L.toInt()) + this)
  }
}

/**
 * Private, used only by the license-list conversions above.
 */
private fun JBAccountInfoService.LicenseListResult.TrialRejected.Reason.toModel(): LicenseListResult_TrialRejected_ReasonModel {
  return when(this) {
    JBAccountInfoService.LicenseListResult.TrialRejected.Reason.TRIAL_NOT_ALLOWED -> LicenseListResult_TrialRejected_ReasonModel.TRIAL_NOT_ALLOWED
    JBAccountInfoService.LicenseListResult.TrialRejected.Reason.PAYMENT_PROOF_REQUIRED -> LicenseListResult_TrialRejected_ReasonModel.PAYMENT_PROOF_REQUIRED
  }
}

private fun LicenseListResult_TrialRejected_ReasonModel.fromModel(): JBAccountInfoService.LicenseListResult.TrialRejected.Reason {
  return when(this) {
    LicenseListResult_TrialRejected_ReasonModel.TRIAL_NOT_ALLOWED -> JBAccountInfoService.LicenseListResult.TrialRejected.Reason.TRIAL_NOT_ALLOWED
    LicenseListResult_TrialRejected_ReasonModel.PAYMENT_PROOF_REQUIRED -> JBAccountInfoService.LicenseListResult.TrialRejected.Reason.PAYMENT_PROOF_REQUIRED
  }
}

// Packed string constants, decoded and cached on first use
private object EncryptedStrings {
  /**
   * unpack picks a mask by a char's position in its chunk modulo 7, so char 9 of a chunk uses
   * index 2.
   */
  private val PACKED_MASKS = intArrayOf(85, 10, 19, 119, 60, 18, 83)

  /**
   * 256 entries; decrypt indexes it with the low byte of a slot's first char, so any index from 0
   * to 255 is valid.
   */
  private val KEY_TABLE = intArrayOf(
    211, 45, 27, 234, 179, 233, 157, 237, 106, 238,
    205, 215, 161, 57, 140, 113, 141, 43, 52, 84,
    33, 120, 22, 104, 210, 127, 100, 122, 109, 209,
    90, 36, 12, 110, 163, 169, 133, 125, 65, 220,
    97, 23, 245, 105, 123, 49, 185, 19, 199, 137,
    145, 166, 154, 231, 51, 196, 68, 224, 223, 78,
    119, 53, 201, 21, 180, 30, 108, 225, 66, 13,
    217, 174, 14, 59, 102, 172, 186, 134, 95, 184,
    241, 5, 47, 88, 228, 82, 9, 118, 152, 222,
    149, 4, 164, 168, 11, 250, 64, 158, 60, 37,
    176, 165, 38, 247, 131, 148, 159, 175, 0, 190,
    130, 71, 62, 28, 155, 39, 151, 94, 144, 248,
    69, 56, 191, 8, 72, 48, 89, 239, 42, 197,
    114, 138, 20, 129, 1, 79, 111, 254, 41, 73,
    255, 70, 178, 142, 252, 26, 251, 98, 249, 183,
    235, 147, 63, 206, 135, 200, 81, 116, 208, 207,
    182, 146, 96, 107, 67, 232, 74, 58, 212, 156,
    242, 221, 243, 187, 204, 35, 128, 195, 153, 117,
    160, 244, 150, 193, 177, 167, 253, 29, 99, 188,
    46, 143, 10, 121, 227, 18, 198, 24, 17, 101,
    16, 3, 214, 229, 61, 173, 77, 2, 124, 171,
    32, 115, 80, 31, 87, 75, 92, 218, 162, 85,
    93, 136, 126, 219, 83, 192, 44, 91, 246, 132,
    181, 170, 6, 15, 76, 139, 213, 240, 216, 103,
    50, 40, 202, 189, 34, 226, 230, 54, 55, 112,
    25, 236, 7, 86, 203, 194
  )

  /**
   * Filled by unpack during init. An index of 17 or more throws ArrayIndexOutOfBoundsException,
   * and an unfilled slot fails at the !! in decrypt with NullPointerException.
   */
  private val packed = arrayOfNulls<String>(17)
  /**
   * Parallel to packed; a non-null entry lets decrypt return at once.
   */
  private val cache = arrayOfNulls<String>(17)

  init {
    // The next free index returned here becomes the start of the second call, so the two blobs
    // fill consecutive slots; changing this order shifts every slot index that decrypt computes.
    val next = unpack("", 6, 68, 0)
    unpack("", 17, 13, next)
  }

  // A blob holds length-prefixed chunks; each char is xored with the blob key and a rotating mask
  private fun unpack(blob: String, firstLength: Int, key: Int, start: Int): Int {
    var index = start
    var length = firstLength
    var pos = 0
    while (true) {
      // The chunk length is firstLength for the first chunk, then the char code that follows each
      // chunk.
      val chars = blob.substring(pos, pos + length).toCharArray()
      var j = 0
      do {
        chars[j] = (chars[j].code xor (key xor PACKED_MASKS[j % 7])).toChar()
        j++
      } while (j < chars.size)
      // intern() makes equal texts share one instance.
      packed[index++] = String(chars).intern()
      pos += length
      // Stops when the cursor reaches the blob end and returns the index after the last filled
      // slot.
      if (pos >= blob.length) return index
      // The char right after a chunk holds the next chunk's length; pos++ then skips it.
      length = blob[pos].code
      pos++
    }
  }

  fun decrypt(first: Int, second: Int, seed: Int): String {
    // Only the low 16 bits are kept, and the result must name a filled slot below 17.
    val index = (first xor seed xor 0xffff9196.toInt()) and 0xffff
    cache[index]?.let { return it }
    val chars = packed[index]!!.toCharArray()
    // The first char is read before the loop decodes it, so its stored value, not its decoded one,
    // selects the table key.
    val key = KEY_TABLE[chars[0].code and 0xff]
    val mixed = second xor seed
    // Subtraction wraps into 0..255: with a low byte of 10 and a key of 30, 10 - 30 = -20 becomes
    // 236.
    var evenKey = (mixed and 0xff) - key
    if (evenKey < 0) evenKey += 256
    // oddKey uses bits 8 to 15 of mixed, minus the same table key, wrapped the same way.
    var oddKey = ((mixed and 0xffff) ushr 8) - key
    if (oddKey < 0) oddKey += 256
    // Even and odd positions use separate keys, so the two streams evolve independently.
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        // Rotates the key right by 3 within 8 bits, then xors in the decoded char; for example,
        // key 1 becomes 32 before that xor. Each char therefore depends on every earlier char of
        // the same parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      } else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    // Cached by slot, so later calls with the same index return this instance without decoding
    // again.
    val result = String(chars).intern()
    cache[index] = result
    return result
  }
}
