package com.bravimex.kiosk.library.preview;

import com.bravimex.kiosk.image.RefCountedBitmap;
import com.bravimex.kiosk.model.Folio;

import java.io.IOException;
import java.util.List;

/**
 * A preview source that previews can be put into.
 */
public interface PreviewCache extends PreviewProvider
{
    /**
     * Keeps the preview under the descriptor; the cache takes its own reference if it needs one.
     */
    void cachePreview(RefCountedBitmap preview, PreviewDescriptor descriptor) throws IOException;

    /**
     * Drops the previews of every folio that is not in the list.
     */
    void trimCache(List<Folio> foliosToKeep) throws InterruptedException;
}
