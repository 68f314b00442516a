/*
 * Orders photo evidence newest first.
 */
package com.example.configuradorcameras

import kotlin.comparisons.compareValues

internal class PhotoEvidenceTimestampDescendingComparator : Comparator<SyncRepository.LocalPointPhotoEvidence> {
        override fun compare(
            a: SyncRepository.LocalPointPhotoEvidence,
            b: SyncRepository.LocalPointPhotoEvidence
        ): Int {
            // Null becomes 0L, so undated evidence sorts after positive timestamps: with a=1000
            // and b=null, compareValues(0, 1000) is negative, so a comes first.
            return compareValues(b.timestampMillis ?: 0L, a.timestampMillis ?: 0L)
        }
    }
