package com.intellij.scientific.py.tables.api

import com.intellij.scientific.tables.api.DSTableType

/** Tables of numpy arrays, through the pydevd numpy table helper. */
class PyDevdNumpyTableDataProvider : PyDevdTableDataProvider() {
  override val pydevdId: String = "numpy"
  override val type: DSTableType = DSTableType.NUMPY_ARRAY
}

/** Tables of pandas data frames, through the pydevd pandas table helper; describe and chart data too. */
class PyDevdPandasTableDataProvider : PyDevdTableDataProvider() {
  override val pydevdId: String = "pandas"
  override val type: DSTableType = DSTableType.PANDAS_DATAFRAME

  override fun createCommandCodeProvider() = PythonTableCommandCodeProviderWithAdditionalData(pydevdId)
}
