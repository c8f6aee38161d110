// Host IDE stand-in.
package fleet.api

import fleet.util.Either

typealias ProjectRootId = String

fun Set<Any>.isReadyForRequests(api: Any) = api in this

inline fun <reified E> Either<*, *>.errorOrNull(): E? = error as? E
