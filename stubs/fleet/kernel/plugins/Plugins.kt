// Host IDE stand-in.
package fleet.kernel.plugins

import kotlinx.coroutines.CoroutineScope

interface Plugin<T> {
  interface Key<T>

  val key: Key<T>

  fun ContributionScope.load(pluginScope: PluginScope)
}

class PluginScope(scope: CoroutineScope) : CoroutineScope by scope

class ContributionScope(val contributorScope: CoroutineScope)

private val pluginScopes = mutableMapOf<Plugin.Key<*>, PluginScope>()

fun findPluginScope(key: Plugin.Key<*>) = pluginScopes.getValue(key)

fun <T> loadPlugin(plugin: Plugin<T>, scope: CoroutineScope) {
  val pluginScope = PluginScope(scope)
  pluginScopes[plugin.key] = pluginScope
  with(plugin) { ContributionScope(scope).load(pluginScope) }
}
