/*
 * Runs the Gradle plug-in from a console. Each argument is opened as a project root, then the
 * plug-in is loaded. Each stdin line is a command such as import, pick, close, edit, save, set,
 * complete, run, schema or out. After each command the loop yields once so that coroutines the
 * plug-in launched can react, then prints and clears queued notifications.
 */
package fleet.gradle.example

import com.jetbrains.rhizomedb.exists
import fleet.common.fs.FileAddress
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.fs.services
import fleet.common.settings.settingsValues
import fleet.common.topology.Service
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actionRegistry
import fleet.frontend.actions.performAction
import fleet.frontend.debug.v2.taskDebuggers
import fleet.frontend.document.saveAllFiles
import fleet.frontend.document.unsavedDocuments
import fleet.frontend.notifications.notificationCategories
import fleet.frontend.notifications.notifications
import fleet.frontend.run.api.legacyTaskTypes
import fleet.frontend.run.api.pty.ptyMarkupProcessors
import fleet.frontend.run.api.v2.ExpandedGroup
import fleet.frontend.run.api.v2.launchTask
import fleet.frontend.run.api.v2.runAnythingProviders
import fleet.frontend.settings.settingsPage
import fleet.frontend.ui.gotoPanel.gotoProviderFactories
import fleet.frontend.ui.gotoPanel.openGotoPanel
import fleet.gradle.GradleActionIds
import fleet.gradle.GradlePlugin
import fleet.gradle.backend.GradleBackend
import fleet.gradle.protocol.GradleApi
import fleet.kernel.plugins.loadPlugin
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import kotlinx.serialization.json.Json
import noria.model.ActionContext
import java.io.File

fun main(args: Array<String>) = runBlocking {
  // Roots are opened before the plug-in loads, so their status entities and services already exist
  // when it starts; argument order gives the indices that close takes.
  val roots = args.map { openRoot(File(it).absoluteFile) }
  loadPlugin(GradlePlugin(), this)
  // A single summary of what the plug-in registered; the tests drop this first line unless they
  // are checking it.
  println("loaded: ${notificationCategories.map { it.name }} ${settingsPage.map { "${it.value.name}/${it.key.name}" }} " +
    "${actionRegistry.values.map { it.title }} ${gotoProviderFactories.values.map { it.name }} ${runAnythingProviders.map { it.alias }} " +
    "${ptyMarkupProcessors.size} terminal, $taskDebuggers")
  // The context holds only the window key, and performAction runs an action only if all of its
  // required keys are in the context.
  val window = ActionContext(setOf(FleetDataKeys.window))
  // Evaluated at start-up, so the plug-in must register at least one provider or first() throws
  // before any input is read.
  val runAnything = runAnythingProviders.first()
  var panel = openGotoPanel?.items().orEmpty()
  var completions = listOf<Pair<SharedProjectRootEntity, Any?>>()
  for (line in generateSequence(::readLine)) {
    // With limit 3, words[2] keeps the rest of the line, spaces included: "edit /a/x.txt a b"
    // gives [edit, /a/x.txt, a b]. arg is everything after the first space, or empty when there is
    // none.
    val words = line.split(" ", limit = 3)
    val arg = line.substringAfter(' ', "")
    when (words[0]) {
      "import" -> {
        // Reset so that a panel from an earlier import is not listed if the action opens none this
        // time.
        openGotoPanel = null
        performAction(GradleActionIds.Import, window)
        panel = openGotoPanel?.items().orEmpty()
        // pick indexes this list as printed here, so a root closed afterwards can still be picked
        // by its old index.
        panel.forEachIndexed { i, item -> println("$i ${item.root.root.id}") }
      }
      "pick" -> openGotoPanel!!.confirmData(panel[arg.toInt()], window)
      "close" -> roots[arg.toInt()].let { root ->
        (SharedProjectRootStatusEntity.entities.filter { it.root == root } + root).forEach { it.retracted = true }
      }
      "edit" -> unsavedDocuments[address(File(words[1]))] = words[2].replace("\\n", "\n")
      "save" -> saveAllFiles()
      "set" -> settingsValues[words[1]] = Json.decodeFromString(settingsPage.keys.first { it.name == words[1] }.schema, words[2])
      "complete" -> {
        // Closed roots and roots the provider rejects are skipped. last() waits for each expansion
        // flow to finish and takes its final list. Each entry is paired with its root so that run
        // can launch it there.
        completions = roots.filter { it.exists() && runAnything.applies(it) }.flatMap { root ->
          runAnything.expansions(arg, root, 10).last().map { root to it }
        }
        // These indices are what run takes; the cast throws if an entry is not an
        // ExpandedGroup.Entry.
        completions.forEachIndexed { i, (_, c) -> println("$i ${(c as ExpandedGroup.Entry).title}") }
      }
      "run" -> completions[arg.toInt()].let { (root, chosen) ->
        for ((descriptor, task) in runAnything.tasks(chosen, root).value.tasks) {
          val launcher = launchTask(task)
          // The debugger column prints null when no debugger is registered for the task's type.
          println("${descriptor.id} | ${task.label.value} | ${launcher.launcherId} ${launcher.params} | debugger ${taskDebuggers[task.task.value!!.type]}")
        }
      }
      "schema" -> legacyTaskTypes.forEach { println("${it.id}: icon ${it.icon}, schema ${it.schema}") }
      "out" -> ptyMarkupProcessors.mapNotNull { it().findFileRef(arg) }.forEach { (path, l, c) -> println("$path line $l column $c") }
    }
    // Gives coroutines in this scope, such as the saved-file collector, a chance to run, so that
    // notifications caused by this command are printed now rather than after a later one.
    yield()
    notifications.forEach { println("notification $it") }
    notifications.clear()
  }
  // The saved-file collector never completes, so the children are cancelled to let runBlocking
  // return once stdin ends.
  coroutineContext.cancelChildren()
}

/**
 * Drops the empty segment before the leading slash: /tmp/a gives [tmp, a], which saveAllFiles
 * joins back into /tmp/a.
 */
private fun address(file: File) = FileAddress(file.absolutePath.split('/').drop(1))

private fun openRoot(dir: File): SharedProjectRootEntity {
  val backend = GradleBackend(dir)
  // Only a .gradle or .gradle.kts script directly inside the directory makes it a Gradle root.
  val gradle = backend.scripts.isNotEmpty()
  val root = SharedProjectRootEntity(dir.name, address(dir), if (gradle) setOf("gradle") else setOf())
  // Every root gets a status entity, but only Gradle roots list GradleApi as ready.
  SharedProjectRootStatusEntity.entities += SharedProjectRootStatusEntity(root, if (gradle) setOf(GradleApi) else setOf())
  // The backend acts as both the provider entity and the API of the registered service.
  if (gradle) services += Triple(GradleApi, root, Service(backend, backend))
  return root
}
