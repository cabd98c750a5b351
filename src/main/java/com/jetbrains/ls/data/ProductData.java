/*
 * Holds one product entry of a license: a code, two nullable dates, a nullable extended flag and a
 * string property map. The full constructor reads ProductDataProperties' shared static value and
 * discards it. After assigning its fields, it sets that value whenever l.u() returns non-null, and
 * LicenseData's constructor later tests the same value for null.
 */
package com.jetbrains.ls.data;

import com.intellij.ide.u.l;

import java.util.Date;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ProductData {
  String code;
  Date fallbackDate;
  Date paidUpTo;
  Boolean extended;
  Map<String, String> properties;

  public ProductData() {
  }

  public ProductData(String code,
                     Date fallbackDate,
                     Date paidUpTo,
                     Boolean extended,
                     Map<String, String> properties) {
    // The result is ignored; this call only reads the shared static value.
    ProductDataProperties.getStoredValue();
    this.code = code;
    this.fallbackDate = fallbackDate;
    this.paidUpTo = paidUpTo;
    this.extended = extended;
    this.properties = properties;
    if (l.u() != null) {
      ProductDataProperties.setStoredValue("");
    }
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  @Nullable
  public Date getFallbackDate() {
    return fallbackDate;
  }

  public void setFallbackDate(Date fallbackDate) {
    this.fallbackDate = fallbackDate;
  }

  @Nullable
  public Date getPaidUpTo() {
    return paidUpTo;
  }

  public void setPaidUpTo(Date paidUpTo) {
    this.paidUpTo = paidUpTo;
  }

  @Nullable
  public Boolean getExtended() {
    return extended;
  }

  public void setExtended(Boolean extended) {
    this.extended = extended;
  }

  /**
   * Returns the stored map reference itself, so edits made through it change this product.
   */
  public Map<String, String> getProperties() {
    return properties;
  }

  public void setProperties(Map<String, String> properties) {
    this.properties = properties;
  }
}
