/*
 * Holds the action ID under which GradlePlugin registers the import action.
 */
package fleet.gradle

import noria.model.ActionId

object GradleActionIds {
    val Import = ActionId("import-gradle-project")
}
