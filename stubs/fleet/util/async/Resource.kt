// Host IDE stand-in.
package fleet.util.async

class Resource<T>(val value: T)

fun <T> resourceOf(value: T) = Resource(value)
