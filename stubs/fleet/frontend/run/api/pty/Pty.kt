// Host IDE stand-in.
package fleet.frontend.run.api.pty

open class RegexpFileRefMarkupProcessor(pattern: String, priority: Int) {
  private val regex = Regex(pattern)

  fun findFileRef(line: String) = regex.find(line)?.groups?.let {
    Triple(it["path"]!!.value, it["line"]!!.value.toInt(), it["column"]!!.value.toInt())
  }

  companion object {
    const val FILE_PATH_PATTERN = "(?<path>[^\\s:]+)"
  }
}

val ptyMarkupProcessors = mutableListOf<() -> RegexpFileRefMarkupProcessor>()

fun ptyMarkupProcessor(factory: () -> RegexpFileRefMarkupProcessor) {
  ptyMarkupProcessors += factory
}
