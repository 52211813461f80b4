package com.bravimex.kiosk.library.preview;

import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.Orientation;

/**
 * Names one preview: a folio's image for an orientation, scaled to a width. Two descriptors are
 * equal when folio id, orientation and dimensions are.
 */
public class PreviewDescriptor
{
    public static class Dimensions
    {
        public final int width;
        /** 0 when only the width is fixed and the height follows the image's aspect ratio. */
        public final int height;

        public Dimensions(int width, int height)
        {
            this.width = width;
            this.height = height;
        }
    }

    public final Folio folio;
    public final Orientation orientation;
    public final Dimensions dimensions;

    public PreviewDescriptor(Folio folio, Orientation orientation, int width, int height)
    {
        this.folio = folio;
        this.orientation = orientation;
        this.dimensions = new Dimensions(width, height);
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof PreviewDescriptor))
        {
            return false;
        }
        PreviewDescriptor other = (PreviewDescriptor) o;
        return folio.getId().equals(other.folio.getId())
                    && orientation == other.orientation
                    && dimensions.width == other.dimensions.width
                    && dimensions.height == other.dimensions.height;
    }

    @Override
    public int hashCode()
    {
        return ((folio.getId().hashCode() * 31 + orientation.hashCode()) * 31 + dimensions.width) * 31 + dimensions.height;
    }

    @Override
    public String toString()
    {
        return folio.getId() + " " + orientation + " " + dimensions.width + "x" + dimensions.height;
    }
}
