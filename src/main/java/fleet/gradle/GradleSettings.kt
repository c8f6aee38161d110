/*
 * Declares the boolean setting key gradle.autoImportOnSave, which defaults to true and is accepted
 * only at the LOCAL and PROJECT locations.
 */
package fleet.gradle

import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.util.enumSetOf
import kotlinx.serialization.builtins.serializer

object GradleSettings {
  /**
   * The unnamed false argument is passed by position, so it must stay fourth.
   */
  val autoImportOnSave: SettingsKey<Boolean> =
    SettingsKey(
      name = "gradle.autoImportOnSave",
      defaultValue = true,
      schema = Boolean.serializer(),
      false,
      supportedLocations = enumSetOf(SettingsLocation.LOCAL, SettingsLocation.PROJECT),
    )
}
