package com.bravimex.kiosk.image;

import android.graphics.Bitmap;

import com.bravimex.kiosk.utils.factories.StreamFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes images scaled to a given width, keeping their aspect ratio.
 */
@Singleton
public class BitmapFactory
{
    /**
     * Opens the files decodeFile reads. Static because the module injects this class statically
     * (Dagger refuses a static injection without a static field); the default serves without a
     * graph.
     */
    @Inject
    static StreamFactory _streamFactory = new StreamFactory();

    @Inject
    public BitmapFactory()
    {
    }

    public Bitmap decodeFile(File file, int width) throws IOException
    {
        InputStream in = _streamFactory.createFileInputStream(file);
        try
        {
            return decodeStream(in, width);
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Reads the whole stream (it is not closed) and decodes it so the bitmap is {@code width}
     * pixels wide; a width of 0 or less keeps the image's own size. Returns null when the data is
     * not an image.
     */
    public Bitmap decodeStream(InputStream in, int width) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        int read;
        while ((read = in.read(buffer)) != -1)
        {
            bytes.write(buffer, 0, read);
        }
        byte[] data = bytes.toByteArray();

        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
        {
            return null;
        }
        // Subsample by powers of two while the image stays at least as wide as wanted.
        int sampleSize = 1;
        while (width > 0 && options.outWidth / (sampleSize * 2) >= width)
        {
            sampleSize *= 2;
        }
        options = new android.graphics.BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap decoded = android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (decoded == null || width <= 0 || decoded.getWidth() == width)
        {
            return decoded;
        }
        int height = Math.max(1, Math.round((float) decoded.getHeight() * width / decoded.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        if (scaled != decoded)
        {
            decoded.recycle();
        }
        return scaled;
    }
}
