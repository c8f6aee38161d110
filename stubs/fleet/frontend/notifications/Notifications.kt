// Host IDE stand-in.
package fleet.frontend.notifications

import fleet.kernel.ChangeScope
import fleet.kernel.plugins.ContributionScope

data class NotificationCategoryId(val id: String)

class NotificationCategory(id: NotificationCategoryId, val name: String)

val notificationCategories = mutableListOf<NotificationCategory>()

fun ContributionScope.notificationCategory(category: NotificationCategory) {
  notificationCategories += category
}

val notifications = mutableListOf<String>()

fun ChangeScope.createErrorNotification(message: String, title: String) {
  notifications += "$title: $message"
}
