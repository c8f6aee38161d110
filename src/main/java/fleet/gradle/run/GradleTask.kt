/*
 * Registers the CLI task type for Gradle run tasks and adds JVM debugging to it. The type needs a
 * task root, shows the Gradle file icon, and builds its launcher params from the task's own params
 * plus the Java home of that root.
 */
package fleet.gradle.run

import fleet.common.run.api.v2.TaskLauncherParams
import fleet.frontend.debug.v2.debugBackendTaskModifier
import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.v2.CliTaskLauncherParamsFactory
import fleet.frontend.run.api.v2.RunContextKeys
import fleet.frontend.run.api.v2.cliTaskType
import fleet.gradle.common.GradleParams
import fleet.gradle.common.gradleLauncherID
import fleet.gradle.protocol.GradleRunTask
import fleet.java.common.javaHomeFlow
import fleet.java.protocol.jvmDebuggerId
import fleet.kernel.plugins.ContributionScope
import fleet.util.Either
import kotlinx.coroutines.flow.mapLatest

fun ContributionScope.gradleTaskV2() {
  cliTaskType(GradleRunTask.TYPE) {
    val taskRoot = required(RunContextKeys.taskRoot)

    presenter { setIcon(IconKeys.FileTypes.gradle) }

    CliTaskLauncherParamsFactory(this) { task ->
      val root = getValue(taskRoot)

      // mapLatest rebuilds the launcher params each time the root's Java home changes and cancels
      // any rebuild still in progress.
      javaHomeFlow(root).mapLatest { javaHome ->
        Either.value(
          TaskLauncherParams.new(
            gradleLauncherID,
            GradleParams(task.params, javaHome)
          )
        )
      }
    }
  }

  // Makes the same Gradle task type debuggable through the JVM debugger backend.
  debugBackendTaskModifier(
    GradleRunTask.TYPE,
    jvmDebuggerId,
  )
}
