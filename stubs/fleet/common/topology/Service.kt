// Host IDE stand-in.
package fleet.common.topology

import com.jetbrains.rhizomedb.Entity

class Service<T>(val provider: Entity, val api: T)
