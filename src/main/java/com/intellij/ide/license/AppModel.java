package com.intellij.ide.license;

import java.util.Objects;

/** One application (product) of the account, known by its product code. */
public final class AppModel {
  /** The entry that stands in a list while no application is loaded. */
  public static final AppModel PLACEHOLDER = new AppModel(null);

  private final String productCode;

  public AppModel(String productCode) {
    this.productCode = productCode;
  }

  public String getProductCode(long key) {
    return productCode;
  }

  @Override
  public boolean equals(Object o) {
    return this == o || o instanceof AppModel && productCode != null && productCode.equals(((AppModel)o).productCode);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(productCode);
  }
}
