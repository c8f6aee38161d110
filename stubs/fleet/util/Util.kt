// Host IDE stand-in.
package fleet.util

class Either<out V, out E>(val value: V?, val error: E?) {
  companion object {
    fun <V> value(v: V) = Either(v, null)
    fun <E> error(e: E) = Either(null, e)
  }
}

fun <E : Enum<E>> enumSetOf(vararg elements: E) = elements.toSet()

fun parseParameters(line: String) =
  line.split(Regex(" (?=([^\"]*\"[^\"]*\")*[^\"]*$)")).map { it.replace("\"", "") }
