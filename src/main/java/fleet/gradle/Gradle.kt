/*
 * Declares the Gradle settings subgroup under Tools and the "gradle" notification category, and
 * holds the goto provider ID for the import dialog. performImport saves all files, asks the Gradle
 * service to reimport one project root, and turns a GradleImportError result into an error
 * notification inside a change block.
 */
package fleet.gradle

import com.jetbrains.rhizomedb.exists
import fleet.api.errorOrNull
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.topology.Service
import fleet.frontend.document.saveAllFiles
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.createErrorNotification
import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.gradle.protocol.GradleApi
import fleet.gradle.protocol.GradleImportError
import fleet.kernel.change

val GradleSettingsGroup =
    SettingsGroup.Subgroup("Gradle", group = SettingsGroups.Tools)

val GradleCategory = NotificationCategory(
    id = NotificationCategoryId("gradle"),
    name = "Gradle")

internal suspend fun performImport(gradleService: Service<GradleApi>, root: SharedProjectRootEntity) {
    // Returns without doing anything if the root or the service provider entity no longer exists
    // in the database.
    if(!root.exists() || !gradleService.provider.exists()) return
    // Saves open documents first so the reimport sees edits not yet written to disk.
    saveAllFiles()
    val result = gradleService.api.reimportProject(root.id)
    // Any result other than a GradleImportError ends the function silently.
    val error = result.errorOrNull<GradleImportError>() ?: return
    change {
        // The message is the error text, a blank line, then the root path segments joined with the
        // default comma separator.
        createErrorNotification("${error.message}\n\n${root.fileAddress.path.joinToString()}", title = "Gradle Import")
    }
}

internal val ImportGradleProjectDialogGotoProviderID = GotoProviderFactory.ID("import-gradle-project")
