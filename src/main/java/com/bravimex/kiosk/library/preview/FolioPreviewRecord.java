/*
 * Maps one cached preview image to a database row through ORMLite. The row stores the width,
 * height, folio id and orientation, plus a version and the location of the image file.
 */
package com.bravimex.kiosk.library.preview;

import com.bravimex.kiosk.model.Orientation;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;

@DatabaseTable
public class FolioPreviewRecord
{
    @DatabaseField(generatedId=true)
    protected int _id;

    /**
     * width, height, folioId and orientation share uniqueCombo, so ORMLite permits only one row
     * per combination; version is not part of it.
     */
    @DatabaseField(columnName="width", uniqueCombo=true)
    protected int width = 0;

    @DatabaseField(columnName="height", uniqueCombo=true)
    protected int height = 0;

    // Stored as the folio's id string rather than a Folio reference.
    @DatabaseField(columnName="folioId", uniqueCombo=true)
    protected String folioId = null;

    @DatabaseField(columnName="orientation", uniqueCombo=true)
    protected Orientation orientation = null;

    @DatabaseField(columnName="version")
    protected int version = 0;

    /**
     * Stored serialized, since File has no column type of its own.
     */
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    protected File cachedImageFile = null;

    FolioPreviewRecord()
    {
    }
}
