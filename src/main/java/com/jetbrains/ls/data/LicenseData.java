/*
 * Holds one license record as mutable fields, with getters, setters and a shallow clone. The full
 * constructor sets every field and copies the auto-prolongation flag into both its current field
 * and its deprecated field. Before assigning anything, it reads the shared static value kept by
 * ProductDataProperties. After the fields are set, it calls l.u if that value was null.
 * ProductData's constructor can also write that same static value.
 */
package com.jetbrains.ls.data;

import com.intellij.ide.u.l;

import java.util.List;

public class LicenseData implements Cloneable {
  String licenseId;
  String licenseeName;
  String licenseeType;
  String assigneeName;
  String assigneeEmail;
  String licenseRestriction;
  Boolean checkConcurrentUse;
  List<ProductData> products;
  String metadata;
  String hash;
  /**
   * This is a primitive int, so with the no-arg constructor it starts at 0, while the boxed flags
   * start at null.
   */
  int gracePeriodDays;
  /**
   * The constructor and setAutoProlongated keep this equal to isAutoProlongated, but
   * getAutoProlongated reads only isAutoProlongated.
   */
  @Deprecated Boolean autoProlongated;
  Boolean isAutoProlongated;
  Boolean isTrial;
  Boolean isAiAllowed;

  /**
   * Leaves every field at its default and skips the stored-value check, so objects built this way
   * are filled through the setters.
   */
  public LicenseData() {
  }

  public LicenseData(String licenseId,
                     String licenseeName,
                     String licenseeType,
                     String assigneeName, String assigneeEmail,
                     String licenseRestriction,
                     Boolean checkConcurrentUse,
                     Boolean isAutoProlongated, List<ProductData> products,
                     String hash, int gracePeriodDays,
                     String metadata,
                     Boolean isTrial,
                     Boolean isAIAllowed) {
    // This is read before any field is set, and the null check below uses this snapshot rather
    // than reading the shared value again.
    String storedValue = ProductDataProperties.getStoredValue();
    this.licenseId = licenseId;
    this.licenseeName = licenseeName;
    this.licenseeType = licenseeType;
    this.assigneeName = assigneeName;
    this.assigneeEmail = assigneeEmail;
    this.licenseRestriction = licenseRestriction;
    this.checkConcurrentUse = checkConcurrentUse;
    this.isAutoProlongated = isAutoProlongated;
    this.autoProlongated = isAutoProlongated;
    this.products = products;
    this.metadata = metadata;
    this.hash = hash;
    this.gracePeriodDays = gracePeriodDays;
    this.isTrial = isTrial;
    this.isAiAllowed = isAIAllowed;
    // Only a null shared value leads to l.u, which is passed a four-element array of null strings.
    if (storedValue == null) {
      l.u(new String[4]);
    }
  }

  public String getLicenseId() {
    return licenseId;
  }

  public void setLicenseId(String licenseId) {
    this.licenseId = licenseId;
  }

  public String getLicenseeName() {
    return licenseeName;
  }

  public void setLicenseeName(String licenseeName) {
    this.licenseeName = licenseeName;
  }

  public String getLicenseeType() {
    return licenseeType;
  }

  public void setLicenseeType(String licenseeType) {
    this.licenseeType = licenseeType;
  }

  public String getAssigneeName() {
    return assigneeName;
  }

  public void setAssigneeName(String assigneeName) {
    this.assigneeName = assigneeName;
  }

  public String getAssigneeEmail() {
    return assigneeEmail;
  }

  public void setAssigneeEmail(String assigneeEmail) {
    this.assigneeEmail = assigneeEmail;
  }

  public String getLicenseRestriction() {
    return licenseRestriction;
  }

  public void setLicenseRestriction(String licenseRestriction) {
    this.licenseRestriction = licenseRestriction;
  }

  public Boolean getCheckConcurrentUse() {
    return checkConcurrentUse;
  }

  public void setCheckConcurrentUse(Boolean checkConcurrentUse) {
    this.checkConcurrentUse = checkConcurrentUse;
  }

  /**
   * Returns the stored list reference itself, so changes a caller makes to it also change this
   * license.
   */
  public List<ProductData> getProducts() {
    return products;
  }

  public void setProducts(List<ProductData> products) {
    this.products = products;
  }

  public String getMetadata() {
    return metadata;
  }

  public void setMetadata(String metadata) {
    this.metadata = metadata;
  }

  public String getHash() {
    return hash;
  }

  public void setHash(String hash) {
    this.hash = hash;
  }

  public int getGracePeriodDays() {
    return gracePeriodDays;
  }

  public void setGracePeriodDays(int gracePeriodDays) {
    this.gracePeriodDays = gracePeriodDays;
  }

  public Boolean getAutoProlongated() {
    return isAutoProlongated;
  }

  /**
   * Writes both flag fields so they stay equal, as the constructor does.
   */
  public void setAutoProlongated(Boolean autoProlongated) {
    isAutoProlongated = autoProlongated;
    this.autoProlongated = autoProlongated;
  }

  public Boolean getTrial() {
    return isTrial;
  }

  public void setTrial(Boolean trial) {
    isTrial = trial;
  }

  public Boolean getAiAllowed() {
    return isAiAllowed;
  }

  public void setAiAllowed(Boolean aiAllowed) {
    isAiAllowed = aiAllowed;
  }

  /**
   * Set once by the static block below and used only as the message of the AssertionError thrown
   * from clone.
   */
  private final static String cloneFailureMessage;

  static {
    // XOR-decodes the encoded message in place
    char[] chars = "".toCharArray();
    int index = 0;
    do {
      int key;
      // The key repeats every seven characters, chosen by the index modulo 7, and is XORed with 31
      // before being applied to each char.
      switch (index % 7) {
        case 0:
          key = 89;
          break;
        case 1:
          key = 105;
          break;
        case 2:
          key = 82;
          break;
        case 3:
          key = 98;
          break;
        case 4:
          key = 111;
          break;
        case 5:
          key = 123;
          break;
        default:
          key = 126;
          break;
      }
      chars[index] = (char) (chars[index] ^ (31 ^ key));
      index++;
    }
    while (index < chars.length);
    cloneFailureMessage = new String(chars).intern();
  }

  @Override
  public LicenseData clone() {
    try {
      // Object.clone makes a shallow copy, so the products list and its ProductData items stay
      // shared with the original. Because this class implements Cloneable, the checked exception
      // is not expected and is rethrown as an AssertionError.
      return (LicenseData) super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new AssertionError(cloneFailureMessage, e);
    }
  }
}
