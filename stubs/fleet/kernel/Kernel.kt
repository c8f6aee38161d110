// Host IDE stand-in.
package fleet.kernel

import com.jetbrains.rhizomedb.Entity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object ChangeScope

suspend fun <T> change(body: ChangeScope.() -> T): T = ChangeScope.body()

fun CoroutineScope.saga(entity: Entity, body: suspend CoroutineScope.() -> Unit) = launch(block = body)
