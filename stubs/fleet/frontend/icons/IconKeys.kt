// Host IDE stand-in.
package fleet.frontend.icons

object IconKeys {
  object FileTypes {
    const val gradle = "gradle"
  }
}
