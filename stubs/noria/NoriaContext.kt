// Host IDE stand-in.
package noria

object NoriaContext
