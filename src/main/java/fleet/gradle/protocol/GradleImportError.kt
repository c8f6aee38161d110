/*
 * Serializable error value of a failed re-import, carrying a readable message.
 */
package fleet.gradle.protocol

import kotlinx.serialization.Serializable

@Serializable
data class GradleImportError(val message: String)
