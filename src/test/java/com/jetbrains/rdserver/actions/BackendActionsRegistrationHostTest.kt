/*
 * Registers an action, hands a fresh actions model to the registration host, and records every
 * batch that the model's registerActions signal fires. The first batch carries the whole registry,
 * so the action is looked for inside it. A later change to the action's text must arrive as a
 * batch holding only the changed action.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import host.HostApplication
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.EventQueue

/** A client's actions model gets the backend's actions when it is created, and again each one that changes. */
class BackendActionsRegistrationHostTest {
  @Test
  fun `a new actions model gets the registry and then each changed action`() = runBlocking {
    HostApplication.start()
    val action = object : AnAction("Reformat") { override fun actionPerformed(e: AnActionEvent) {} }
    ActionManager.getInstance().registerAction("Test.Reformat", action)
    val model = AsyncActionsModel()
    val received = mutableListOf<List<ActionRegistrationModel>>()
    // An eternal lifetime keeps the listener attached for the whole test.
    model.registerActions.advise(Lifetime.Eternal) { received += it }

    registerExtensionCreated(service<BackendActionsRegistrationHost>(), model)
    assertTrue(ActionRegistrationModel("Test.Reformat", "Reformat", null) in received.single())

    action.templatePresentation.text = "Reformat Code"
    // Waiting on an empty task on the event thread lets earlier queued UI events run first, so the
    // change notification has gone out before the check.
    EventQueue.invokeAndWait {}
    assertEquals(listOf(ActionRegistrationModel("Test.Reformat", "Reformat Code", null)), received.last())
  }
}
