/*
 * Reacts to an add or remove event for one combo-box entry. It notifies the model's interval
 * listeners for that single index and, on the add path, queues a ComboBoxItemUpdate on the
 * control's renderer. Before anything else, invoke resolves a services array through a lazily
 * linked call site, and whether that array is null decides which branch runs. Each
 * RuntimeException raised along the way is handed to linkThrown with its own cell number, and the
 * exception it returns is thrown in its place. Linked sites and link failures are cached in a
 * seven-slot array in the nested Linkage class, shared by all instances.
 */
package com.jetbrains.rd.ui.bindable.views.customControls

import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.z
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.ui.bindable.ViewRegistry
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.AddRemove
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Implements the three-argument function type, so an instance can stand wherever an (AddRemove,
 * Int, BeControl) callback is expected; model, project and lifetime are fixed at construction.
 */
internal class ComboBoxModelChangeHandler(
        private val model: CustomComboBoxControl.ComboBoxModel,
        private val project: Project,
        private val lifetime: Lifetime) : (AddRemove, Int, BeControl) -> Unit {

    /**
     * With a null services array, a Remove fires fireIntervalRemoved for [index, index], while an
     * Add fires fireIntervalAdded and goes on to the renderer. With a non-null array, an Add
     * returns at once, and a Remove fires fireIntervalAdded and returns before the renderer step.
     */
    override fun invoke(e: AddRemove, index: Int, control: BeControl) {
        // key is the second argument to linkServices and the last to every linkThrown call;
        // siteKey goes to linkThrown only.
        val key = 132986550553648L
        val siteKey = 581909871777983972L
        val linkage = linkServices(1104938965756270816L, key)

        if (linkage == null) {
            if (e == AddRemove.Remove) {
                try {
                    model.fireIntervalRemoved(model, index, index)
                } catch (thrown: RuntimeException) {
                    throw linkThrown(3, thrown, siteKey, key)
                }
            }
        }
        // Example: a null array with e = Remove has already fired the removal above and returns
        // here, because the expected value is Add.
        val expectedValue = if (linkage != null) AddRemove.Remove else AddRemove.Add
        if (e != expectedValue) return

        try {
            // The nested catches chain the wrapping: a failure in fireIntervalAdded goes through
            // linkThrown with cell 4, then with cell 5, then with cell 6 before leaving invoke.
            val renderer = try {
                try {
                    model.fireIntervalAdded(model, index, index)
                } catch (thrown: RuntimeException) {
                    throw linkThrown(4, thrown, siteKey, key)
                }
                if (linkage != null) return

                // When getRenderer yields null, no update is queued and the method ends without
                // error.
                ViewRegistry.getInstance(project).getRenderer(control) ?: return
            } catch (thrown: RuntimeException) {
                throw linkThrown(5, thrown, siteKey, key)
            }
            // ComboBoxItemUpdate receives the same model and index that the add notification just
            // named.
            renderer.addUpdate(control, lifetime, ComboBoxItemUpdate(model, index))
        } catch (thrown: RuntimeException) {
            throw linkThrown(6, thrown, siteKey, key)
        }
    }

    companion object {
        /**
         * Holds either a linked value or the LinkageError raised while linking it. get rethrows a
         * stored error on every call, so a failed link is reported again rather than retried.
         */
        private class Linkage private constructor(
                private val value: Any?,
                private val error: LinkageError?) {
            fun get(): Any? {
                if (error != null) throw error
                return value
            }
            companion object {
                /**
                 * Slot 0 holds the services site, slot 1 the bootstrap handle, and the higher
                 * slots the linkThrown sites by the cell numbers used in invoke.
                 */
                val cells = AtomicReferenceArray<Linkage?>(7)

                fun keep(
                        cell: Int,
                        value: Any?,
                        error: LinkageError?): Linkage {
                    // compareAndSet lets only the first stored Linkage win; a thread that loses
                    // the race drops its own result and returns the one already in the slot.
                    cells.compareAndSet(cell, null, Linkage(value, error))
                    return cells.get(cell)!!
                }
                fun site(
                        bootstrap: MethodHandle,
                        vararg arguments: Any?): Any? {
                    // The bootstrap is called with (lookup, name, type). Its result is accepted
                    // only if it is a CallSite whose target type equals arguments[2]; Errors pass
                    // through and other throwables are wrapped in BootstrapMethodError.
                    try {
                        val made = bootstrap.invokeWithArguments(*arguments)
                        if (made !is CallSite) throw ClassCastException()
                        if (made.target.type() != arguments[2]) throw WrongMethodTypeException()
                        return made
                    } catch (error: Error) {
                        throw error
                    } catch (thrown: Throwable) {
                        throw BootstrapMethodError(thrown)
                    }
                }
                fun constant(
                        bootstrap: MethodHandle,
                        vararg arguments: Any?): Any? {
                    try {
                        // The bootstrap must take at least two parameters with a Lookup first. Its
                        // result then goes through an identity handle for the class in
                        // arguments[2], so a value of another type fails the cast.
                        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup::class.java) throw BootstrapMethodError()
                        return MethodHandles.identity(arguments[2] as Class<*>).invoke(bootstrap.invokeWithArguments(*arguments))
                    } catch (error: Error) {
                        throw error
                    } catch (thrown: Throwable) {
                        throw BootstrapMethodError(thrown)
                    }
                }
                fun failure(thrown: ReflectiveOperationException): LinkageError {
                    // A cause that is already a LinkageError is returned as is. Otherwise the
                    // reflective exception maps to its matching error, for example
                    // NoSuchMethodException to NoSuchMethodError, with
                    // IncompatibleClassChangeError for any other kind.
                    if (thrown.cause is LinkageError) return thrown.cause as LinkageError
                    var linkage: LinkageError = IncompatibleClassChangeError(thrown.message)
                    if (thrown is IllegalAccessException) linkage = IllegalAccessError(thrown.message)
                    if (thrown is NoSuchMethodException) linkage = NoSuchMethodError(thrown.message)
                    if (thrown is NoSuchFieldException) linkage = NoSuchFieldError(thrown.message)
                    linkage.initCause(thrown.cause ?: thrown)
                    return linkage
                }
                /**
                 * Returning Nothing lets callers write throw Linkage.pass(...); the target's
                 * throwable is rethrown unchanged, checked or not.
                 */
                fun pass(thrown: Throwable): Nothing {
                    throw thrown
                }
            }
        }

        // Resolves the services array through the bootstrap in z; a non-null result takes the shortened path.
        private fun linkServices(first: Long, second: Long): Array<LifetimedService>? {
            val site: CallSite
            // A LinkageError from linking is stored in slot 0 too, so get rethrows it on this and
            // every later call.
            val site_: Linkage = Linkage.cells.get(0) ?: try {
                Linkage.keep(0, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkServicesType()), null)
            } catch (error: LinkageError) {
                Linkage.keep(0, null, error)
            }
            site = site_.get() as CallSite
            try {
                // invokeExact needs the target type to match linkServicesType exactly: (long,
                // long) returning the array.
                return site.target.invokeExact(first, second) as Array<LifetimedService>?
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }
        private fun linkHandle(): MethodHandle {
            val handle: Linkage = Linkage.cells.get(1) ?: try {
                // Reflective failures from findStatic on z become LinkageErrors through failure
                // before being stored in slot 1.
                Linkage.keep(1, MethodHandles.lookup().findStatic(z::class.java, "", linkHandleType()), null)
            } catch (thrown: ReflectiveOperationException) {
                Linkage.keep(1, null, Linkage.failure(thrown))
            } catch (error: LinkageError) {
                Linkage.keep(1, null, error)
            }
            return handle.get() as MethodHandle
        }

        // Passes a caught exception through the call site linked in the given cell before it is rethrown.
        private fun linkThrown(cell: Int, exception: Any, first: Long, second: Long): RuntimeException {
            val site_: Linkage = Linkage.cells.get(cell) ?: try {
                Linkage.keep(cell, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkThrownType()), null)
            } catch (error: LinkageError) {
                Linkage.keep(cell, null, error)
            }
            try {
                // The target gets the caught exception and both keys, and its result becomes what
                // invoke throws; anything the target itself throws escapes through pass.
                return (site_.get() as CallSite).target.invokeExact(exception, first, second) as RuntimeException
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }
        private fun linkHandleType(): MethodType {
            // Any bootstrap must take Lookup, String and MethodType and return a CallSite; site
            // also checks that the returned target has the requested type.
            return MethodType.methodType(CallSite::class.java, MethodHandles.Lookup::class.java, String::class.java, MethodType::class.java)
        }
        private fun linkServicesType(): MethodType {
            return MethodType.methodType(Array<LifetimedService>::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
        }
        private fun linkThrownType(): MethodType {
            return MethodType.methodType(RuntimeException::class.java, Any::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
        }
    }
}
