// Host IDE stand-in.
package fleet.common.settings

import kotlinx.serialization.KSerializer

enum class SettingsLocation { LOCAL, PROJECT }

class SettingsKey<T>(
  val name: String,
  val defaultValue: T,
  val schema: KSerializer<T>,
  hidden: Boolean,
  supportedLocations: Set<SettingsLocation>,
)

val settingsValues = mutableMapOf<String, Any?>()

fun <T> SettingsKey<T>.value(): T = settingsValues.getOrElse(name) { defaultValue } as T
