/*
 * Orders installations by timestamp, earliest first.
 */
package com.example.configuradorcameras

import com.example.configuradorcameras.models.Installation
import kotlin.comparisons.compareValues

private class InstallationTimestampComparator : Comparator<Installation> {
    override fun compare(a: Installation, b: Installation): Int {
        // compareValues ranks a null timestamp below any non-null one, so nulls sort first.
        return compareValues(a.timestamp, b.timestamp)
    }
}
