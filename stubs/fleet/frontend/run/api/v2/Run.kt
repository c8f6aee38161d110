// Host IDE stand-in.
package fleet.frontend.run.api.v2

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.v2.TaskLauncherParams
import fleet.protocol.run.v2.TaskDescriptor
import fleet.protocol.run.v2.TaskType
import fleet.util.Either
import fleet.util.async.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.KSerializer

interface ExpandedGroup {
  interface Entry {
    val title: String
  }
}

typealias RunContext = MutableMap<String, Any>

object RunContextKeys {
  const val projectRoot = "projectRoot"
  const val taskRoot = "taskRoot"
}

class Task<T>(val type: TaskType<T>, val params: T) {
  companion object {
    fun <T> new(type: TaskType<T>, params: T) = Task(type, params)
  }
}

class ProvidedTask(
  val task: Either<Task<*>, Any>,
  taskEvents: Map<String, Any>,
  val label: Either<String, Any>,
  tags: Either<List<String>, Any>,
  val modifier: RunContext.() -> Unit,
)

class TasksSubscription(val tasks: Map<TaskDescriptor, ProvidedTask>, updates: Flow<Any>)

class RunAnythingProvider<C>(val alias: String) {
  var icon: Any? = null
  lateinit var applies: (SharedProjectRootEntity) -> Boolean
  lateinit var expansions: (String, SharedProjectRootEntity, Int) -> Flow<List<C>>
  lateinit var tasks: suspend (C, SharedProjectRootEntity) -> Resource<TasksSubscription>

  fun appliesTo(body: (SharedProjectRootEntity) -> Boolean) { applies = body }
  fun expands(body: (String, SharedProjectRootEntity, Int) -> Flow<List<C>>) { expansions = body }
  fun provides(body: suspend (C, SharedProjectRootEntity) -> Resource<TasksSubscription>) { tasks = body }
}

val runAnythingProviders = mutableListOf<RunAnythingProvider<Any?>>()

fun <C> projectRunAnythingProvider(alias: String, serializer: KSerializer<C>, body: RunAnythingProvider<C>.() -> Unit) {
  runAnythingProviders += RunAnythingProvider<C>(alias).apply(body) as RunAnythingProvider<Any?>
}

class CliTaskType<T> {
  var presentedIcon: Any? = null
  lateinit var launcherParams: RunContext.(T) -> Flow<Either<TaskLauncherParams, Any>>

  fun required(key: String) = key
  fun presenter(body: CliTaskType<T>.() -> Unit) = body()
  fun setIcon(icon: Any) { presentedIcon = icon }
}

fun <T> CliTaskLauncherParamsFactory(type: CliTaskType<T>, factory: RunContext.(T) -> Flow<Either<TaskLauncherParams, Any>>) {
  type.launcherParams = factory
}

val cliTaskTypes = mutableMapOf<TaskType<*>, CliTaskType<*>>()

fun <T> cliTaskType(type: TaskType<T>, body: CliTaskType<T>.() -> Unit) {
  cliTaskTypes[type] = CliTaskType<T>().apply(body)
}

suspend fun launchTask(provided: ProvidedTask): TaskLauncherParams {
  val context: RunContext = mutableMapOf()
  provided.modifier(context)
  context[RunContextKeys.taskRoot] = (context.getValue(RunContextKeys.projectRoot) as SharedProjectRootEntity).fileAddress
  val task = provided.task.value as Task<Any?>
  val type = cliTaskTypes.getValue(task.type) as CliTaskType<Any?>
  return type.launcherParams(context, task.params).first().value!!
}
