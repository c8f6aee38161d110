/*
 * Offers a goto-panel picker over project roots and imports the chosen root as a Gradle project.
 * The companion factory supplies the picker's name, its trigger action and its placeholder text,
 * and builds a new provider. createData asks each root for its single Gradle service. confirmData
 * then starts a saga in the Gradle plugin's scope, which runs performImport with the picked
 * service and the root path.
 */
package fleet.gradle

import androidx.compose.runtime.Composable
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.fs.singleProjectService
import fleet.common.topology.Service
import fleet.frontend.ui.gotoPanel.GotoProjectData
import fleet.frontend.ui.gotoPanel.GotoProjectResult
import fleet.frontend.ui.gotoPanel.GotoProjectRootProvider
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.gradle.protocol.GradleApi
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.saga
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.Trigger

internal class ImportGradleProjectDialogGotoProvider : GotoProjectRootProvider<Service<GradleApi>>() {
  companion object : GotoProviderFactory<GotoProjectResult<Service<GradleApi>>> {
    override val name: String get() = "Gradle Import"
    override val plaqueText: String? get() = null
    override val trigger: Trigger get() = GradleActionIds.Import

    override val NoriaContext.placeholderText: String get() = "Project"

    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): ImportGradleProjectDialogGotoProvider {
      return ImportGradleProjectDialogGotoProvider()
    }
  }

  /**
   * Returns the root's single Gradle service; a null result means the root has no Gradle data to
   * offer.
   */
  override fun createData(root: SharedProjectRootStatusEntity): Service<GradleApi>? {
    return singleProjectService(GradleApi, root.root)
  }

  override fun confirmData(data: GotoProjectData<Service<GradleApi>>, actionContext: ActionContext) {
    // The saga is keyed on the chosen root entity, and the import runs inside it rather than on
    // the caller.
    findPluginScope(GradlePlugin).saga(data.root) {
      performImport(data.data, data.root.root)
    }
  }
}
