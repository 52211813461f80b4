/*
 * Keeps previews in a map keyed by descriptor, each entry holding one retain of its bitmap; every
 * method synchronizes on the cache. getPreview retains the bitmap again and hands that reference
 * to the caller. cachePreview retains the new bitmap and releases the one it replaces. trimCache
 * removes and releases the entries whose folio is not kept.
 */
package com.bravimex.kiosk.library.preview;

import com.bravimex.kiosk.image.RefCountedBitmap;
import com.bravimex.kiosk.model.Folio;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds previews in memory, each with one reference of its own.
 */
public class MemoryPreviewCache implements PreviewCache
{
    private final Map<PreviewDescriptor, RefCountedBitmap> _previews = new HashMap<PreviewDescriptor, RefCountedBitmap>();

    @Override
    public synchronized RefCountedBitmap getPreview(PreviewDescriptor descriptor)
    {
        RefCountedBitmap preview = _previews.get(descriptor);
        if (preview != null)
        {
            preview.retain();
        }
        return preview;
    }

    @Override
    public synchronized void cachePreview(RefCountedBitmap preview, PreviewDescriptor descriptor)
    {
        // Caching the same instance again returns early, so the entry does not take a second
        // reference.
        if (_previews.get(descriptor) == preview)
        {
            return;
        }
        preview.retain();
        RefCountedBitmap old = _previews.put(descriptor, preview);
        if (old != null)
        {
            old.release();
        }
    }

    @Override
    public synchronized void trimCache(List<Folio> foliosToKeep)
    {
        Set<String> ids = new HashSet<String>();
        synchronized (foliosToKeep)
        {
            for (Folio folio : foliosToKeep)
            {
                ids.add(folio.getId());
            }
        }
        for (Iterator<Map.Entry<PreviewDescriptor, RefCountedBitmap>> it = _previews.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry<PreviewDescriptor, RefCountedBitmap> entry = it.next();
            if (!ids.contains(entry.getKey().folio.getId()))
            {
                // The entry is removed through the iterator, which avoids
                // ConcurrentModificationException, and its bitmap is then released.
                it.remove();
                entry.getValue().release();
            }
        }
    }
}
