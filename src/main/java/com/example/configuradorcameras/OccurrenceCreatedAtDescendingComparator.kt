package com.example.configuradorcameras

import kotlin.comparisons.compareValues

/**
 * Ordena por `createdAt` DESC (fecha/hora de creación).
 */
private class OccurrenceCreatedAtDescendingComparator : Comparator<Occurrence> {
    /**
     * Arguments are swapped for descending order, so a null createdAt comes last.
     */
    override fun compare(a: Occurrence, b: Occurrence): Int {
        return compareValues(b.createdAt, a.createdAt)
    }
}
