// Host IDE stand-in.
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import fleet.common.fs.SharedProjectRootStatusEntity
import kotlinx.coroutines.CoroutineScope
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.Trigger

interface GotoProviderFactory<R> {
  data class ID(val id: String)

  val name: String
  val plaqueText: String?
  val trigger: Trigger
  val NoriaContext.placeholderText: String

  @Composable
  fun NoriaContext.createProvider(actionContext: ActionContext): GotoProjectRootProvider<*>
}

class GotoProjectData<T>(val root: SharedProjectRootStatusEntity, val data: T)

typealias GotoProjectResult<T> = GotoProjectData<T>

abstract class GotoProjectRootProvider<T : Any> {
  abstract fun createData(root: SharedProjectRootStatusEntity): T?

  abstract fun confirmData(data: GotoProjectData<T>, actionContext: ActionContext)

  fun items() = SharedProjectRootStatusEntity.all().mapNotNull { root -> createData(root)?.let { GotoProjectData(root, it) } }
}

val gotoProviderFactories = mutableMapOf<GotoProviderFactory.ID, GotoProviderFactory<*>>()

var openGotoPanel: GotoProjectRootProvider<Any>? = null

fun gotoProviderFactory(id: GotoProviderFactory.ID, factory: GotoProviderFactory<*>) {
  gotoProviderFactories[id] = factory
}

fun performGotoPanelAction(ids: List<GotoProviderFactory.ID>, scope: CoroutineScope, actionContext: ActionContext) {
  openGotoPanel = with(gotoProviderFactories.getValue(ids.first())) { NoriaContext.createProvider(actionContext) } as GotoProjectRootProvider<Any>
}
