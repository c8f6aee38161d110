// Host IDE stand-in.
package fleet.common.run.api.v2

class TaskLauncherParams(val launcherId: String, val params: Any) {
  companion object {
    fun new(launcherId: String, params: Any) = TaskLauncherParams(launcherId, params)
  }
}
