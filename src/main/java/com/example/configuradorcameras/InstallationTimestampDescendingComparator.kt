/*
 * Orders installations by timestamp, latest first.
 */
package com.example.configuradorcameras

import com.example.configuradorcameras.models.Installation
import kotlin.comparisons.compareValues

private class InstallationTimestampDescendingComparator : Comparator<Installation> {
    override fun compare(a: Installation, b: Installation): Int {
        // Passing b before a reverses the order, so any null timestamps sort last.
        return compareValues(b.timestamp, a.timestamp)
    }
}
