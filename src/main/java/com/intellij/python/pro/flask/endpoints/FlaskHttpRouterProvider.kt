/*
 * Plugs Flask into the shared router-index endpoint support by handing FlaskRouterResolver and the
 * FlaskRouterIndex id to the base class, and supplies the icon, logo and URL path specification it
 * uses.
 */
package com.intellij.python.pro.flask.endpoints

import com.intellij.openapi.project.Project
import com.intellij.python.endpoints.RouterIndexHttpRouterProvider
import com.intellij.python.endpoints.WebApplicationLogo
import com.intellij.python.endpoints.packageInstalledForAnyModule
import com.intellij.python.pro.icons.PythonUltimateIcons
import javax.swing.Icon

internal class FlaskHttpRouterProvider : RouterIndexHttpRouterProvider(
  FlaskRouterResolver,
  FlaskRouterIndex.INDEX_ID,
) {

  override val endpointIcon: Icon = PythonUltimateIcons.Flask.FlaskLogo

  override val webApplicationLogo: WebApplicationLogo = WebApplicationLogo.APP_FLASK

  override val pathSpecification: FlaskUrlPathSpecification = FlaskUrlPathSpecification

  /**
   * The provider's activity depends solely on this package check for the name "flask", evaluated
   * per project.
   */
  override fun isActive(project: Project): Boolean = project.packageInstalledForAnyModule("flask")

}
