/*
 * The channel a notification template is sent through.
 */
package ru.minezo.sdk.core.notifications.models

import kotlinx.serialization.Serializable

@Serializable
enum class NotificationChannel {
    EMAIL,
    SMS,
    PUSH,
}
