/*
 * Serializable parameters of a Gradle run task, with the type id used for it by both the current
 * and the legacy run APIs.
 */
package fleet.gradle.protocol

import fleet.protocol.run.v2.TaskType
import kotlinx.serialization.Serializable

@Serializable
data class GradleRunTask(val params: List<String>) {
  companion object {
    val TYPE = TaskType<GradleRunTask>("gradle")
    const val LEGACY_TYPE = "gradle"
  }
}
