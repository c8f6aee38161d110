// Host IDE stand-in.
package fleet.frontend.settings

import fleet.common.settings.SettingsKey
import fleet.kernel.plugins.ContributionScope

open class SettingsGroup(val name: String) {
  class Subgroup(name: String, val group: SettingsGroup) : SettingsGroup(name)
}

object SettingsGroups {
  val Tools = SettingsGroup("Tools")
}

val settingsPage = mutableMapOf<SettingsKey<*>, SettingsGroup>()

fun ContributionScope.setting(key: SettingsKey<*>, group: SettingsGroup) {
  settingsPage[key] = group
}
