/*
 * Checks that the application's KernelService is the frontend implementation and that its kernel
 * and rete are each kept and reused.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.intellij.platform.kernel.KernelService
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class FrontendKernelServiceTest {
  @Test
  fun `the registered kernel service starts a follower kernel with its rule engine`() {
    HostApplication.start()
    val service = ApplicationManager.getApplication().getService(KernelService::class.java)
    assertTrue(service is FrontendKernelService)
    val kernel = service.kernel
    // Two reads give the same instance, so the kernel is not created anew on each access.
    assertSame(kernel, service.kernel)
    assertSame(service.rete, service.rete)
  }
}
