/*
 * Orders local point details by their point code, ascending.
 */
package com.example.configuradorcameras

import kotlin.comparisons.compareValues

internal class PointCodeComparator : Comparator<SyncRepository.LocalPointDatabaseDetails> {
        override fun compare(
            a: SyncRepository.LocalPointDatabaseDetails,
            b: SyncRepository.LocalPointDatabaseDetails
        ): Int {
            // compareValues uses the code's natural ordering and places a null code before any
            // non-null one.
            return compareValues(a.point.code, b.point.code)
        }
    }
