// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
// The host's distributed kernel (a shared database replicated between frontend and backend) is not rebuilt here.
package com.intellij.platform.kernel

import fleet.kernel.Kernel
import fleet.kernel.rete.Rete

/** Gives the kernel of this process and its rule engine. */
interface KernelService {
  val kernel: Kernel
  val rete: Rete
}
