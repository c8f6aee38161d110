/*
 * Shared Gradle ids, serializable launcher parameters, and a lookup of a root's task names through
 * its Gradle service.
 */
package fleet.gradle.common

import fleet.api.ProjectRootId
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.fs.singleProjectService
import fleet.gradle.protocol.GradleApi
import kotlinx.serialization.Serializable

const val GRADLE_CONFIGURATOR_ID = "gradle"

const val gradleLauncherID = "gradle"

@Serializable
data class GradleParams(val params: List<String>, val javaHome: String)

/**
 * Gives an empty list when no root has this id or the root lacks exactly one Gradle service.
 */
suspend fun fetchGradleTasks(projectId: ProjectRootId) = SharedProjectRootStatusEntity.all().firstOrNull { it.root.id == projectId }
  ?.let { singleProjectService(GradleApi, it.root) }?.api?.getTasks(projectId).orEmpty()
