// Host IDE stand-in.
package noria.model

interface Trigger

data class ActionId(val id: String) : Trigger

class ActionContext(val data: Set<Any>)
