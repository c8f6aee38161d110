/*
 * Registers Gradle support when the plugin loads. It adds the notification category, project
 * auto-import, the import picker's goto provider, a legacy run task type whose schema comes from
 * GradleRunTask, a pty markup processor, and the V2 task and run-anything contributions. The
 * import action collects each root that is ready for GradleApi requests and has a single Gradle
 * service, then either imports that root or opens the picker.
 */
package fleet.gradle

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.icons.IconKeys
import fleet.frontend.notifications.notificationCategory
import fleet.frontend.run.api.runTasks
import fleet.frontend.run.api.pty.ptyMarkupProcessor
import fleet.frontend.ui.gotoPanel.gotoProviderFactory
import fleet.frontend.ui.gotoPanel.performGotoPanelAction
import fleet.api.isReadyForRequests
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.fs.singleProjectService
import fleet.gradle.protocol.GradleApi
import fleet.gradle.protocol.GradleRunTask
import fleet.gradle.run.GradleFileRefProcessor
import fleet.gradle.run.gradleRunAnythingV2
import fleet.gradle.run.gradleTaskV2
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import fleet.frontend.run.api.defineSchemaByClass
import fleet.plugins.smartMode.frontend.api.smartModeCallback

class GradlePlugin : Plugin<Unit> {
  override val key: Plugin.Key<Unit>
    get() = GradlePlugin

  /**
   * The companion object is the plugin's key, so `key` returns the class's own companion.
   */
  companion object : Plugin.Key<Unit>

  override fun ContributionScope.load(pluginScope: PluginScope) {
    notificationCategory(GradleCategory)
    gradleProjectAutoImport(pluginScope)
    gotoProviderFactory(ImportGradleProjectDialogGotoProviderID, ImportGradleProjectDialogGotoProvider)
    runTasks {
      task(GradleRunTask.LEGACY_TYPE) {
        icon = IconKeys.FileTypes.gradle
        schemaBuilder {
          defineSchemaByClass(GradleRunTask.serializer())
        }
      }
    }
    actions {
      action(GradleActionIds.Import, "Import Gradle Project") {
        required(FleetDataKeys.window)
        smartModeCallback {
          // A root is kept only when its status reports it ready for GradleApi requests.
          val services = SharedProjectRootStatusEntity.all().filter { status ->
            status.status.isReadyForRequests(GradleApi)
          }.mapNotNull { status ->
            val service = singleProjectService(GradleApi, status.root) ?: return@mapNotNull null
            service to status.root
          }
          // Import directly when exactly one root is ready, otherwise let the user pick one
          if (services.size == 1) {
            val (service, root) = services.first()
            performImport(service, root)
          }
          else {
            // Zero ready roots also reach this branch, so the picker opens even when nothing can
            // be imported directly.
            performGotoPanelAction(
              listOf(ImportGradleProjectDialogGotoProviderID),
              this@load.contributorScope,
              __internalActionContext,
            )
          }
        }
      }
    }

    ptyMarkupProcessor {
      // The lambda builds a fresh GradleFileRefProcessor on each call.
      GradleFileRefProcessor()
    }

    gradleTaskV2()
    gradleRunAnythingV2()
  }
}
