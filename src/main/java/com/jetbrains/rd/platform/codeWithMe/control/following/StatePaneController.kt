package com.jetbrains.rd.platform.codeWithMe.control.following

import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.users.UserManager
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView

/** The pane around the marked component: the users, the mark's state, the tabs' border width and the user to resume following. */
internal class StatePaneController(
  private val userManager: UserManager,
  private val state: IPropertyView<State>,
  private val borderThickness: () -> Int,
  private val userForResume: IProperty<RdUserModel?>,
)
