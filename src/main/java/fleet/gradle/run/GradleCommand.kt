/*
 * Serializable run-list entry that carries only a Gradle command title.
 */
package fleet.gradle.run

import fleet.frontend.run.api.v2.ExpandedGroup
import kotlinx.serialization.Serializable

@Serializable
internal data class GradleCommand(override val title: String) : ExpandedGroup.Entry
