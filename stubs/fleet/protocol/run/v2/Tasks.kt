// Host IDE stand-in.
package fleet.protocol.run.v2

class TaskDescriptor(val id: String)

data class TaskType<T>(val id: String)
