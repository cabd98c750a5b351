// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.concurrency.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks code that runs on the event dispatch thread. */
@Retention(RetentionPolicy.CLASS)
public @interface RequiresEdt {
}
