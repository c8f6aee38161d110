// Host IDE stand-in.
package fleet.common.fs

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.exists
import fleet.api.ProjectRootId
import fleet.common.topology.Service
import fleet.rpc.client.RemoteApiDescriptor

data class FileAddress(val path: List<String>)

class SharedProjectRootEntity(val id: ProjectRootId, val fileAddress: FileAddress, val configurators: Set<String>) : Entity()

class SharedProjectRootStatusEntity(val root: SharedProjectRootEntity, val status: Set<Any>) : Entity() {
  companion object {
    val entities = mutableListOf<SharedProjectRootStatusEntity>()
    fun all() = entities.filter { it.exists() }
  }
}

val services = mutableListOf<Triple<RemoteApiDescriptor<*>, SharedProjectRootEntity, Service<*>>>()

fun <T> projectServices(api: RemoteApiDescriptor<T>, root: SharedProjectRootEntity) =
  services.filter { it.first == api && it.second == root }.map { it.third as Service<T> }

fun <T> singleProjectService(api: RemoteApiDescriptor<T>, root: SharedProjectRootEntity) =
  projectServices(api, root).singleOrNull()
