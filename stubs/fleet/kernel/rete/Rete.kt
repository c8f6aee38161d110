// Host IDE stand-in.
package fleet.kernel.rete

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow

fun <T : Any> queryNotNull(query: () -> T?): Flow<T> = flow { query()?.let { emit(it) } }

suspend fun <T> collectLatest(query: Flow<T>, body: suspend (T) -> Unit) = query.collectLatest(body)
