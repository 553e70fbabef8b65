package com.ellerix.famiguard.children.guard;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener that NotificationCheck looks for on the child phone.
 */
public class GuardNotificationListener extends NotificationListenerService {
}
