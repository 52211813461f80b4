package com.bravimex.kiosk.library.preview;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The priority of a preview load: greater means sooner. Loads for the memory cache come before
 * loads for the disk cache; within one reason, priorities generated earlier come first.
 */
public class PreviewLoadPriority implements Comparable<PreviewLoadPriority>
{
    /**
     * Why a preview is loaded, from the least to the most urgent.
     */
    public enum LoadReason
    {
        DISK_PRE_CACHE,
        MEMORY_PRE_CACHE
    }

    /**
     * Hands out priorities for one reason, each one lower than the one before.
     */
    public static class PreviewLoadPriorityGenerator
    {
        private final LoadReason _reason;
        private final AtomicInteger _sequence = new AtomicInteger(0);

        public PreviewLoadPriorityGenerator(LoadReason reason)
        {
            _reason = reason;
        }

        public PreviewLoadPriority next()
        {
            return new PreviewLoadPriority(_reason, _sequence.getAndIncrement());
        }
    }

    private final LoadReason _reason;
    private final int _sequence;

    PreviewLoadPriority(LoadReason reason, int sequence)
    {
        _reason = reason;
        _sequence = sequence;
    }

    @Override
    public int compareTo(PreviewLoadPriority other)
    {
        int byReason = _reason.compareTo(other._reason);
        return byReason != 0 ? byReason : Integer.compare(other._sequence, _sequence);
    }
}
