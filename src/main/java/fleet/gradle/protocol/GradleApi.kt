/*
 * Remote API served by a Gradle backend for a project root; its companion is the descriptor under
 * which services are registered and looked up.
 */
package fleet.gradle.protocol

import fleet.api.ProjectRootId
import fleet.rpc.client.RemoteApiDescriptor
import fleet.util.Either

interface GradleApi {
  suspend fun reimportProject(projectRootId: ProjectRootId): Either<Unit, Any>

  suspend fun getRunAnythingCommands(projectRootId: ProjectRootId, pattern: String, limit: Int): List<String>

  suspend fun getTasks(projectRootId: ProjectRootId): List<String>

  companion object : RemoteApiDescriptor<GradleApi>
}
