/*
 * Gets a folio's preview image stream for one orientation from the distribution service and
 * decodes it at the descriptor's width. A decoded bitmap is wrapped so that the caller owns its
 * single reference.
 */
package com.bravimex.kiosk.library.preview;

import android.graphics.Bitmap;

import com.bravimex.kiosk.distribution.DistributionService;
import com.bravimex.kiosk.image.BitmapFactory;
import com.bravimex.kiosk.image.RefCountedBitmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads previews from the distribution server, scaled to the descriptor's width.
 */
public class RemotePreviewProvider implements PreviewProvider
{
    private final DistributionService _distributionService;
    private final BitmapFactory _bitmapFactory;

    public RemotePreviewProvider(DistributionService distributionService, BitmapFactory bitmapFactory)
    {
        _distributionService = distributionService;
        _bitmapFactory = bitmapFactory;
    }

    @Override
    public RefCountedBitmap getPreview(PreviewDescriptor descriptor) throws IOException
    {
        InputStream in = _distributionService.getPreviewImage(descriptor.folio, descriptor.orientation);
        try
        {
            Bitmap bitmap = _bitmapFactory.decodeStream(in, descriptor.dimensions.width);
            // A stream that does not decode gives null, which the `PreviewProvider` contract reads
            // as "this source does not have it".
            return bitmap == null ? null : new RefCountedBitmap(bitmap);
        }
        finally
        {
            // Runs also when decoding throws, so the stream is closed on every path.
            in.close();
        }
    }
}
