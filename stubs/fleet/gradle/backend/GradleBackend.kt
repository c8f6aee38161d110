// Gradle backend stand-in: reads the build scripts, runs no Gradle.
package fleet.gradle.backend

import com.jetbrains.rhizomedb.Entity
import fleet.api.ProjectRootId
import fleet.gradle.protocol.GradleApi
import fleet.gradle.protocol.GradleImportError
import fleet.util.Either
import java.io.File

class GradleBackend(private val dir: File) : Entity(), GradleApi {
  val scripts get() = dir.listFiles { f -> f.name.endsWith(".gradle") || f.name.endsWith(".gradle.kts") }.orEmpty().sorted()

  override suspend fun reimportProject(projectRootId: ProjectRootId): Either<Unit, Any> {
    val files = scripts
    val unbalanced = files.firstOrNull { f -> f.readText().run { count { it == '{' } != count { it == '}' } } }
    val error = if (files.isEmpty()) "No Gradle build script in $dir" else unbalanced?.let { "Unbalanced braces in ${it.name}" }
    return if (error == null) Either.value(Unit) else Either.error(GradleImportError(error))
  }

  override suspend fun getRunAnythingCommands(projectRootId: ProjectRootId, pattern: String, limit: Int) =
    getTasks(projectRootId).map { "gradle $it" }.filter { it.startsWith(pattern) }.take(limit)

  override suspend fun getTasks(projectRootId: ProjectRootId) = scripts.flatMap { f ->
    Regex("""\btask\s+(\w+)|tasks\.register\("(\w+)"""").findAll(f.readText()).map { it.groupValues[1] + it.groupValues[2] }
  }
}
