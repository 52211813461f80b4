/*
 * Plain JUnit tests of DownloadProgress.override and of equality. override copies the source's
 * four counts into a target, using any non-null argument in place of the matching source value,
 * and leaves the source unchanged. equals and hashCode are expected to depend on every count and
 * on the exact class.
 */
package com.bravimex.kiosk.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class DownloadProgressTest {
    /**
     * Builds a value with chosen counts through override itself. A source with the given total
     * writes that total, plus the three given counts, into a fresh zero-total target.
     */
    private static DownloadProgress progress(long total, Long downloaded, Long extracted, Long validated) {
        DownloadProgress progress = new DownloadProgress(0);
        new DownloadProgress(total).override(progress, null, downloaded, extracted, validated);
        return progress;
    }

    @Test
    public void overrideWritesTheTargetAndTakesItsOwnValuesForNulls() {
        DownloadProgress source = progress(100, 1L, 2L, 3L);
        DownloadProgress target = new DownloadProgress(7);
        source.override(target, null, 5L, null, null);
        // Target total 7 is replaced by the source's 100; downloaded comes from the argument (5),
        // extracted and validated from the source (2 and 3).
        assertEquals(100, target.getTotalBytes());
        assertEquals(5, target.getBytesDownloaded());
        assertEquals(2, target.getBytesExtracted());
        assertEquals(3, target.getBytesValidated());
        assertEquals(1, source.getBytesDownloaded());
        source.override(target, 9L, null, 8L, 6L);
        assertEquals(9, target.getTotalBytes());
        // Downloaded is null this time, so the target takes the source's 1 and not its own earlier
        // 5: the target's old values are never kept.
        assertEquals(1, target.getBytesDownloaded());
        assertEquals(8, target.getBytesExtracted());
        assertEquals(6, target.getBytesValidated());
    }

    @Test
    public void equalsAndHashCodeWeighEveryCountAndTheClass() {
        DownloadProgress base = progress(10, 1L, 2L, 3L);
        assertEquals(base, progress(10, 1L, 2L, 3L));
        assertEquals(base.hashCode(), progress(10, 1L, 2L, 3L).hashCode());
        for (DownloadProgress other : new DownloadProgress[] { progress(11, 1L, 2L, 3L),
                progress(10, 0L, 2L, 3L), progress(10, 1L, 0L, 3L), progress(10, 1L, 2L, 0L) }) {
            assertNotEquals(base, other);
            assertNotEquals(base.hashCode(), other.hashCode());
        }
        // Totals that differ only above the low 32 bits must still hash differently.
        assertNotEquals(progress(1L << 32, 0L, 0L, 0L).hashCode(), progress(0, 0L, 0L, 0L).hashCode());
        // Both directions are checked, so a DownloadProgress and a FolioDownloadProgress with the
        // same counts are unequal either way round.
        assertNotEquals(new DownloadProgress(10), new FolioDownloadProgress(10, 0));
        assertNotEquals(new FolioDownloadProgress(10, 0), new DownloadProgress(10));
        assertNotEquals(new DownloadProgress(10), null);
    }
}
