package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.project.Project

/**
 * The breadcrumbs of the editors bound to the backend. Only the crumb that the crumbs' context actions read
 * stands here: a crumb knows the project it is shown in.
 */
class ThinClientBreadcrumbsCollector {
  class RdCrumb(val project: Project)
}
