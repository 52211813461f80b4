package com.bravimex.kiosk.image;

import android.graphics.Bitmap;

/**
 * A bitmap shared by several holders. It starts with one reference (its creator's); each holder
 * retains it and releases it when done, and the last release recycles the bitmap.
 */
public class RefCountedBitmap
{
    private final Bitmap _bitmap;
    private int _refCount = 1;

    public RefCountedBitmap(Bitmap bitmap)
    {
        _bitmap = bitmap;
    }

    public Bitmap getBitmap()
    {
        return _bitmap;
    }

    public synchronized void retain()
    {
        _refCount++;
    }

    public synchronized void release()
    {
        if (--_refCount == 0)
        {
            _bitmap.recycle();
        }
    }
}
