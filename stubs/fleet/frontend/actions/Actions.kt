// Host IDE stand-in.
package fleet.frontend.actions

import noria.model.ActionContext
import noria.model.ActionId

object FleetDataKeys {
  const val window = "window"
}

class Action(val title: String) {
  val requiredKeys = mutableListOf<Any>()
  var callback: suspend (ActionContext) -> Unit = {}

  fun required(key: Any) {
    requiredKeys += key
  }
}

val actionRegistry = mutableMapOf<ActionId, Action>()

object Actions {
  fun action(id: ActionId, title: String, body: Action.() -> Unit) {
    actionRegistry[id] = Action(title).apply(body)
  }
}

fun actions(body: Actions.() -> Unit) = Actions.body()

suspend fun performAction(id: ActionId, context: ActionContext) {
  val action = actionRegistry.getValue(id)
  if (context.data.containsAll(action.requiredKeys)) action.callback(context)
}
