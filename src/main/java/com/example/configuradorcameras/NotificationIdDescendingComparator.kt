package com.example.configuradorcameras

import kotlin.comparisons.compareValues

/** Ordena las notificaciones por ID de forma descendente. */
private class NotificationIdDescendingComparator : Comparator<Notification> {
    /**
     * Swapped arguments give highest ID first; any null ID sorts after all others.
     */
    override fun compare(a: Notification, b: Notification): Int {
        return compareValues(b.id, a.id)
    }
}
