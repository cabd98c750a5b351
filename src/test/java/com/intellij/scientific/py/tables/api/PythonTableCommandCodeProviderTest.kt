/*
 * Runs the Python code generated for table commands in a real python3 process, after a prelude
 * that defines a 3×2 numpy array named arr, and checks what it prints. Info, slice and describe
 * commands are each matched against fragments of the output. The base provider, unlike the
 * subclass with additional data, is expected to leave describe unimplemented.
 */
package com.intellij.scientific.py.tables.api

import com.intellij.scientific.tables.api.DescribeTableCommand
import com.intellij.scientific.tables.api.InfoTableCommand
import com.intellij.scientific.tables.api.SliceTableCommand
import com.intellij.scientific.tables.api.TableCommand
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.concurrent.TimeUnit

class PythonTableCommandCodeProviderTest {
  /** Runs the command's code after a script that defines the table `arr`, and returns what it prints. */
  private fun run(command: TableCommand): String {
    val code = "import numpy as np\narr = np.arange(6).reshape(3, 2)\n" +
               PythonTableCommandCodeProviderWithAdditionalData("numpy").getCommandCode(command)
    // A missing python3 makes start throw; turning that into null lets the next line skip the test
    // instead of failing it.
    val process = try { ProcessBuilder("python3", "-c", code).redirectErrorStream(true).start() } catch (e: Exception) { null }
    assumeTrue(process != null, "python3 is needed")
    // Reads all output before waiting, so a full pipe cannot stall the process; stderr is merged
    // in so numpy's import error can be detected.
    val output = process!!.inputStream.bufferedReader().readText()
    process.waitFor(60, TimeUnit.SECONDS)
    assumeTrue(!output.contains("No module named 'numpy'"), "numpy is needed")
    // The output is the failure message, so a Python traceback shows in the report.
    assertEquals(0, process.exitValue(), output)
    return output
  }

  @Test
  fun `generated commands run against the table variable`() {
    assertEquals(listOf("<class 'numpy.ndarray'>", "rows: 3", "columns: 2"), run(InfoTableCommand("arr")).lines().take(3))
    val slice = run(SliceTableCommand("arr", 1, 3))
    // Slice 1 until 3 renders rows 1 and 2 as HTML table rows and leaves row 0 out.
    assertTrue(slice.contains("<tr><th>1</th><td>2</td><td>3</td></tr><tr><th>2</th><td>4</td><td>5</td></tr>") && !slice.contains("<th>0</th><td>"), slice)
    // Column 0 holds 0, 2 and 4, giving count 3, min 0 and max 4.
    assertTrue(run(DescribeTableCommand("arr")).startsWith("0 count=3 min=0 max=4"))
  }

  @Test
  fun `the base provider leaves describe to the subclass`() {
    assertThrows<NotImplementedError> { PythonTableCommandCodeProvider("numpy").getCommandCode(DescribeTableCommand("arr")) }
  }
}
