/*
 * Registers the auto-import-on-save setting and collects saved files for the plug-in's lifetime,
 * re-importing the project root that contains a saved .gradle or .gradle.kts script.
 */
package fleet.gradle

import fleet.api.isReadyForRequests
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.fs.singleProjectService
import fleet.common.settings.value
import fleet.frontend.document.savedFiles
import fleet.frontend.settings.setting
import fleet.gradle.protocol.GradleApi
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.launch

fun ContributionScope.gradleProjectAutoImport(pluginScope: PluginScope) {
  setting(GradleSettings.autoImportOnSave, GradleSettingsGroup)
  pluginScope.launch {
    savedFiles.collect { file ->
      val name = file.path.last()
      // The setting is read on every save, so switching it off takes effect from the next save.
      if (!(name.endsWith(".gradle") || name.endsWith(".gradle.kts")) || !GradleSettings.autoImportOnSave.value()) return@collect
      val root = SharedProjectRootStatusEntity.all().firstOrNull {
        // The first ready root whose path is a prefix of the file's path is chosen; a file under
        // no such root is ignored.
        it.status.isReadyForRequests(GradleApi) && file.path.take(it.root.fileAddress.path.size) == it.root.fileAddress.path
      }?.root ?: return@collect
      singleProjectService(GradleApi, root)?.let { performImport(it, root) }
    }
  }
}
