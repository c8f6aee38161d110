// Host IDE stand-in.
package fleet.frontend.debug.v2

import fleet.protocol.run.v2.TaskType

val taskDebuggers = mutableMapOf<TaskType<*>, String>()

fun debugBackendTaskModifier(type: TaskType<*>, debuggerId: String) {
  taskDebuggers[type] = debuggerId
}
