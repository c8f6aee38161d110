/*
 * Registers a run-anything provider under the "gradle" alias for project roots that have the
 * Gradle configurator. As the user types, `expands` runs two sources side by side. One is a local
 * completion over fetched Gradle task names. The other is a query to a Gradle backend service, and
 * a non-empty answer from it cancels the local job. `provides` turns a chosen command's title into
 * a `GradleRunTask` with parsed parameters, wrapped in a one-task subscription.
 */
package fleet.gradle.run

import fleet.api.ProjectRootId
import fleet.common.fs.projectServices
import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.v2.ProvidedTask
import fleet.frontend.run.api.v2.RunContextKeys
import fleet.frontend.run.api.v2.Task
import fleet.frontend.run.api.v2.TasksSubscription
import fleet.frontend.run.api.v2.projectRunAnythingProvider
import fleet.gradle.common.GRADLE_CONFIGURATOR_ID
import fleet.gradle.common.fetchGradleTasks
import fleet.gradle.protocol.GradleApi
import fleet.gradle.protocol.GradleRunTask
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.rete.collectLatest
import fleet.kernel.rete.queryNotNull
import fleet.protocol.run.v2.TaskDescriptor
import fleet.rpc.client.durable
import fleet.util.Either
import fleet.util.async.resourceOf
import fleet.util.parseParameters
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

private const val GRADLE_ALIAS = "gradle"

fun ContributionScope.gradleRunAnythingV2() {
  projectRunAnythingProvider(GRADLE_ALIAS, GradleCommand.serializer()) {
    icon = IconKeys.FileTypes.gradle
    appliesTo { projectRoot ->
      projectRoot.configurators.contains(GRADLE_CONFIGURATOR_ID)
    }
    expands { pattern, projectRoot, limit ->
      val patternWithoutAlias = pattern.removePrefix(GRADLE_ALIAS).trimStart()
      channelFlow {
        // Local task completion; cancelled once the backend returns its own commands
        val withoutBackend = launch {
          // When a backend service exists, the local list waits a second so that a backend answer,
          // which cancels this job, can arrive first.
          if (projectServices(GradleApi, projectRoot).isNotEmpty()) {
            delay(1.seconds)
          }
          // Only the last space-separated word is completed, and the words before it are kept as a
          // prefix; "build --info cle" gives name "cle" and prefix "gradle build --info ".
          val lastSpace = patternWithoutAlias.indexOfLast { it == ' ' }
          val (name, prefix) = if (lastSpace == -1) {
            patternWithoutAlias to "gradle "
          }
          else {
            patternWithoutAlias.substring(lastSpace + 1).trim() to
              "gradle ${patternWithoutAlias.substring(0, lastSpace).trim()} "
          }
          send(completeTasks(name, projectRoot.id).sorted().take(limit).map { prefix + it })
        }
        // `collectLatest` restarts the backend request whenever the first `GradleApi` service
        // changes; an empty answer leaves the local completion running.
        collectLatest(queryNotNull { projectServices(GradleApi, projectRoot).firstOrNull() }) { gradleService ->
          durable {
            val commands = durable {
              gradleService.api.getRunAnythingCommands(projectRootId = projectRoot.id,
                                                       pattern = pattern,
                                                       limit = limit)
            }
            if (commands.isNotEmpty()) {
              withoutBackend.cancel()
              send(commands)
            }
          }
        }
      }.map { it.map { c -> GradleCommand(c) } }
    }
    provides { command, projectRoot ->
      val patternWithoutAlias = command.title.removePrefix(GRADLE_ALIAS).trimStart()
      // Parameters come from the title with the alias removed, and empty strings are dropped.
      val parameters = parseParameters(patternWithoutAlias).filter { it.isNotEmpty() }
      resourceOf(TasksSubscription(
        mapOf(
          TaskDescriptor("gradle-run-anything-" + projectRoot.id + "-" + command.title) to ProvidedTask(
            task = Either.value(Task.new(GradleRunTask.TYPE, GradleRunTask(parameters))),
            taskEvents = mapOf(),
            label = Either.value(command.title),
            tags = Either.value(listOf()),
            modifier = { put(RunContextKeys.projectRoot, projectRoot) }
          )
        ),
        emptyFlow()
      ))
    }
  }
}

private suspend fun completeTasks(argument: String, projectId: ProjectRootId): List<String> {
  val tasks = fetchGradleTasks(projectId)
  // An empty argument returns every task; otherwise the match is a case-sensitive substring test.
  return if (argument.isEmpty()) tasks
  else tasks.filter { it.contains(argument) }
}
