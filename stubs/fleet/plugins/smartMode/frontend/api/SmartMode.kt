// Host IDE stand-in.
package fleet.plugins.smartMode.frontend.api

import fleet.frontend.actions.Action
import noria.model.ActionContext

class ActionScope(val __internalActionContext: ActionContext)

fun Action.smartModeCallback(body: suspend ActionScope.() -> Unit) {
  callback = { ActionScope(it).body() }
}
