/*
 * Creates Exception and String values by calling lazily linked JVM call sites. Each private
 * function in the companion object owns one numbered slot in the shared CallSiteLinkage.cells
 * table. On a call that finds its slot empty, the function links a site through
 * CallSiteLinkage.site from bootstrapHandle(), a lookup taken here, a call name and a call type,
 * and records the outcome with keep. On every call it then invokes the site's current target with
 * its own arguments. Exception sites take an object and two longs; string sites take two longs.
 */
package com.jetbrains.rdserver

import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandles

/**
 * Declares no fields or members of its own. All per-site state lives in CallSiteLinkage.cells, not
 * in instances of this class.
 */
class BackendProgressManagerService {
    /**
     * Because the companion is private, these functions can be reached only from code inside this
     * class. MethodHandles.lookup() is called inside the companion, so a site is resolved with the
     * access of the class where that call appears.
     */
    private companion object {
        // Each site links its call site on first use and caches it, or the linkage error, in its slot.
        private fun exceptionSite3(p0: Any?, p1: Long, p2: Long): Exception {
            // The elvis only falls into the try block when the slot reads null. So
            // bootstrapHandle(), MethodHandles.lookup(), exceptionCallType() and the linking in
            // CallSiteLinkage.site are evaluated only on a call that finds slot 4 empty.
            val linked = CallSiteLinkage.cells.get(4) ?: try {
                // The call name handed to the bootstrap is the same one-character string for every
                // site in this class. Sites therefore differ only by slot and by call type, never
                // by name.
                CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                // Only LinkageError is caught here. Any other throwable from site,
                // bootstrapHandle() or the call-type helper leaves the function at once, and this
                // function keeps nothing for slot 4 in that case.
                CallSiteLinkage.keep(4, null, error)
            }
            // Both linked.get() and the target call sit inside this try. Anything they throw,
            // including a ClassCastException when get() yields something other than a CallSite,
            // goes through CallSiteLinkage.pass, and the function rethrows whatever pass returns.
            try {
                // invokeExact needs the symbolic type of this call to equal the target's type
                // exactly. The parameters and the cast fix that type as (Object, long, long)
                // returning Exception, so any target whose type differs makes the call throw
                // WrongMethodTypeException.
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Trace for slot 5: a first call exceptionSite4(x, 1L, 2L) finds cells.get(5) null, links,
         * and passes the site to keep(5, site, null). It then invokes the target with x, 1 and 2.
         * A later call skips linking whenever slot 5 reads non-null.
         */
        private fun exceptionSite4(p0: Any?, p1: Long, p2: Long): Exception {
            // The slot number appears three times per function, in the get and in both keep calls.
            // Copying a function to add a site means changing all three together.
            val linked = CallSiteLinkage.cells.get(5) ?: try {
                CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(5, null, error)
            }
            try {
                // CallSite.target is read on every call rather than cached here. If the linked
                // site's target is replaced later, the next call uses the new one.
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 6. The result is returned, not thrown, so the caller decides whether the Exception
         * is raised.
         */
        private fun exceptionSite5(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(6) ?: try {
                CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(6, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 7. Takes no object argument, and its site is linked with stringCallType() instead
         * of exceptionCallType().
         */
        private fun stringSite6(p0: Long, p1: Long): String {
            val linked = CallSiteLinkage.cells.get(7) ?: try {
                // stringCallType() must describe the same shape the invoke below uses, two longs
                // returning String, or the exact invocation fails even after linking succeeds.
                CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", stringCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(7, null, error)
            }
            try {
                // The symbolic type here is (long, long) returning String. The two longs are
                // passed as primitives, so the exact type involves no boxing.
                return (linked.get() as CallSite).target.invokeExact(p0, p1) as String
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 8. Exception and string functions share one running number, so after stringSite6
         * took slot 7 this function takes slot 8, not 7.
         */
        private fun exceptionSite7(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(8) ?: try {
                CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(8, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 9. p0 is nullable and is passed to the target as is, so a null argument reaches the
         * target unchanged.
         */
        private fun exceptionSite8(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(9) ?: try {
                CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(9, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 10. p1 and p2 are both Long, so swapping them at a call site still compiles and
         * type-checks under invokeExact. Only the order in which arguments are passed keeps them
         * apart.
         */
        private fun exceptionSite9(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(10) ?: try {
                CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(10, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 11. No other function here reads or writes this slot.
         */
        private fun exceptionSite10(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(11) ?: try {
                CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(11, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 12. Once its slot is filled, a call here costs one table read, one get, one cast
         * and one exact invocation.
         */
        private fun exceptionSite11(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(12) ?: try {
                CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(12, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 13, same (Object, long, long) shape and exceptionCallType() as exceptionSite3.
         */
        private fun exceptionSite12(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(13) ?: try {
                CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(13, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 14, the last exception slot before the next string site.
         */
        private fun exceptionSite13(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(14) ?: try {
                CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(14, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 15. The second string site, with the same (long, long) returning String shape as
         * stringSite6, but a separately linked site.
         */
        private fun stringSite14(p0: Long, p1: Long): String {
            val linked = CallSiteLinkage.cells.get(15) ?: try {
                CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", stringCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(15, null, error)
            }
            try {
                // The cast to String together with the argument types forms the exact type.
                // Changing either the cast or a parameter type here changes which target types
                // invokeExact accepts.
                return (linked.get() as CallSite).target.invokeExact(p0, p1) as String
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 16. Resumes the exception sites after stringSite14.
         */
        private fun exceptionSite15(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(16) ?: try {
                CallSiteLinkage.keep(16, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(16, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 17.
         */
        private fun exceptionSite16(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(17) ?: try {
                CallSiteLinkage.keep(17, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(17, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 18.
         */
        private fun exceptionSite17(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(18) ?: try {
                CallSiteLinkage.keep(18, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(18, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 19.
         */
        private fun exceptionSite18(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(19) ?: try {
                CallSiteLinkage.keep(19, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(19, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 20. Like every function here, its first call does the bootstrap work and later
         * calls reuse what keep stored.
         */
        private fun exceptionSite19(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(20) ?: try {
                CallSiteLinkage.keep(20, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(20, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 21.
         */
        private fun exceptionSite20(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(21) ?: try {
                CallSiteLinkage.keep(21, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(21, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 22.
         */
        private fun exceptionSite21(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(22) ?: try {
                CallSiteLinkage.keep(22, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(22, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 23.
         */
        private fun exceptionSite22(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(23) ?: try {
                CallSiteLinkage.keep(23, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(23, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 24.
         */
        private fun exceptionSite23(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(24) ?: try {
                CallSiteLinkage.keep(24, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(24, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 25.
         */
        private fun exceptionSite24(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(25) ?: try {
                CallSiteLinkage.keep(25, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(25, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 26.
         */
        private fun exceptionSite25(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(26) ?: try {
                CallSiteLinkage.keep(26, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(26, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 27.
         */
        private fun exceptionSite26(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(27) ?: try {
                CallSiteLinkage.keep(27, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(27, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 28.
         */
        private fun exceptionSite27(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(28) ?: try {
                CallSiteLinkage.keep(28, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(28, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 29.
         */
        private fun exceptionSite28(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(29) ?: try {
                CallSiteLinkage.keep(29, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(29, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 30.
         */
        private fun exceptionSite29(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(30) ?: try {
                CallSiteLinkage.keep(30, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(30, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 31, directly before the third string site.
         */
        private fun exceptionSite30(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(31) ?: try {
                CallSiteLinkage.keep(31, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(31, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 32. The third string site, linked with stringCallType() and invoked with two
         * primitive longs.
         */
        private fun stringSite31(p0: Long, p1: Long): String {
            val linked = CallSiteLinkage.cells.get(32) ?: try {
                CallSiteLinkage.keep(32, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", stringCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(32, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1) as String
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 33. Resumes the exception shape after stringSite31.
         */
        private fun exceptionSite32(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(33) ?: try {
                CallSiteLinkage.keep(33, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(33, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 34.
         */
        private fun exceptionSite33(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(34) ?: try {
                CallSiteLinkage.keep(34, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(34, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 35.
         */
        private fun exceptionSite34(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(35) ?: try {
                CallSiteLinkage.keep(35, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(35, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 36.
         */
        private fun exceptionSite35(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(36) ?: try {
                CallSiteLinkage.keep(36, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(36, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 37, the highest slot these functions use. As in every function here, the same
         * number appears in the get and in both keep calls.
         */
        private fun exceptionSite36(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(37) ?: try {
                CallSiteLinkage.keep(37, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(37, null, error)
            }
            try {
                // Whatever throwable the target raises is handed to pass, and the result is
                // thrown. The function never returns normally once the target has thrown.
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }
    }
}
