package com.bravimex.kiosk.library.preview;

import com.bravimex.kiosk.image.RefCountedBitmap;

import java.io.IOException;

/**
 * A source of previews.
 */
public interface PreviewProvider
{
    /**
     * @return The preview, with one reference owned by the caller, or null when this source does
     *         not have it.
     */
    RefCountedBitmap getPreview(PreviewDescriptor descriptor) throws IOException;
}
