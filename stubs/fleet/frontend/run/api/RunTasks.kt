// Host IDE stand-in.
package fleet.frontend.run.api

import kotlinx.serialization.KSerializer

class LegacyTaskType(val id: String) {
  var icon: Any? = null
  val schema = mutableMapOf<String, String>()

  fun schemaBuilder(body: LegacyTaskType.() -> Unit) = body()
}

val legacyTaskTypes = mutableListOf<LegacyTaskType>()

object RunTasks {
  fun task(id: String, body: LegacyTaskType.() -> Unit) {
    legacyTaskTypes += LegacyTaskType(id).apply(body)
  }
}

fun runTasks(body: RunTasks.() -> Unit) = RunTasks.body()

fun LegacyTaskType.defineSchemaByClass(serializer: KSerializer<*>) {
  val descriptor = serializer.descriptor
  for (i in 0 until descriptor.elementsCount) {
    schema[descriptor.getElementName(i)] = descriptor.getElementDescriptor(i).kind.toString()
  }
}
