/*
 * Stores folio previews as PNG files in one directory, each tracked by a FolioPreviewRecord row
 * matched on folio id, orientation, width and height. RecordManager creates the table on first use
 * and wraps the ORMLite DAO. The cache methods take the shared static lock for their row and file
 * steps, so lookups, writes and trims do not interleave. getPreview reads the row under the lock
 * and decodes the file outside it; cachePreview writes the file and then saves its row; trimCache
 * drops the rows and files of folios that are not kept. SQL failures become IOException, except in
 * trimCache, where they are logged.
 */
package com.bravimex.kiosk.library.preview;

import android.graphics.Bitmap;

import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.image.BitmapFactory;
import com.bravimex.kiosk.image.RefCountedBitmap;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.persistence.ApplicationOpenHelper;
import com.bravimex.kiosk.utils.FileUtils;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;
import com.bravimex.kiosk.utils.factories.StreamFactory;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps previews as PNG files in a folder, each with a FolioPreviewRecord row naming its file.
 */
public class DiskPreviewCache implements PreviewCache
{
    /**
     * Every instance works on the same folder and table, so they share one lock for the
     * row-and-file changes.
     */
    private static final Object LOCK = new Object();

    /**
     * Reads and writes the FolioPreviewRecord rows.
     */
    public static class RecordManager
    {
        private final ApplicationOpenHelper _helper;
        private Dao<FolioPreviewRecord, Integer> _dao;

        public RecordManager(ApplicationOpenHelper helper)
        {
            _helper = helper;
        }

        /**
         * This is a synchronized lazy init: the first call creates the table if it is absent and
         * then builds the DAO, and later calls reuse it. If that first call throws, _dao stays
         * null, so the next call tries again.
         */
        private synchronized Dao<FolioPreviewRecord, Integer> dao() throws SQLException
        {
            if (_dao == null)
            {
                ConnectionSource source = _helper.getConnectionSource();
                TableUtils.createTableIfNotExists(source, FolioPreviewRecord.class);
                _dao = DaoManager.createDao(source, FolioPreviewRecord.class);
            }
            return _dao;
        }

        /**
         * The map keys must match the record's column names. When several rows match, the first
         * one returned is used; when none matches, the result is null.
         */
        FolioPreviewRecord find(PreviewDescriptor descriptor) throws SQLException
        {
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("width", descriptor.dimensions.width);
            values.put("height", descriptor.dimensions.height);
            values.put("folioId", descriptor.folio.getId());
            values.put("orientation", descriptor.orientation);
            List<FolioPreviewRecord> records = dao().queryForFieldValuesArgs(values);
            return records.isEmpty() ? null : records.get(0);
        }

        List<FolioPreviewRecord> findAll() throws SQLException
        {
            return dao().queryForAll();
        }

        void save(FolioPreviewRecord record) throws SQLException
        {
            // createOrUpdate inserts a new record, or updates the row that already has this
            // record's id.
            dao().createOrUpdate(record);
        }

        void delete(FolioPreviewRecord record) throws SQLException
        {
            dao().delete(record);
        }
    }

    private final File _directory;
    private final RecordManager _records;
    private final FileUtils _fileUtils;
    private final StreamFactory _streamFactory;
    private final BitmapFactory _bitmapFactory;

    public DiskPreviewCache(File directory,
                RecordManager records,
                FileUtils fileUtils,
                StreamFactory streamFactory,
                BitmapFactory bitmapFactory,
                BackgroundExecutor executor)
    {
        _directory = directory;
        _records = records;
        _fileUtils = fileUtils;
        _streamFactory = streamFactory;
        _bitmapFactory = bitmapFactory;
    }

    @Override
    public RefCountedBitmap getPreview(PreviewDescriptor descriptor) throws IOException
    {
        File file;
        // Only the row lookup is locked; decoding the file runs outside the lock.
        synchronized (LOCK)
        {
            try
            {
                FolioPreviewRecord record = _records.find(descriptor);
                file = record == null ? null : record.cachedImageFile;
            }
            catch (SQLException e)
            {
                throw new IOException(e);
            }
        }
        // A missing row, a row with no file, and a file that is gone all count as a miss and
        // return null.
        if (file == null || !file.exists())
        {
            return null;
        }
        // A trim that deletes the file meanwhile makes this fail like any unreadable file.
        Bitmap bitmap = _bitmapFactory.decodeFile(file, descriptor.dimensions.width);
        // A file the factory cannot decode also gives null rather than an exception.
        return bitmap == null ? null : new RefCountedBitmap(bitmap);
    }

    /**
     * Writes the file and its row, unless the descriptor's file is already there.
     */
    @Override
    public void cachePreview(RefCountedBitmap preview, PreviewDescriptor descriptor) throws IOException
    {
        synchronized (LOCK)
        {
            try
            {
                FolioPreviewRecord record = _records.find(descriptor);
                // A row whose file still exists means the preview is already cached. A row whose
                // file is gone is reused, and its file is written again.
                if (record != null && record.cachedImageFile != null && record.cachedImageFile.exists())
                {
                    return;
                }
                if (record == null)
                {
                    record = new FolioPreviewRecord();
                    record.width = descriptor.dimensions.width;
                    record.height = descriptor.dimensions.height;
                    record.folioId = descriptor.folio.getId();
                    record.orientation = descriptor.orientation;
                }
                // The file name depends only on the descriptor, so caching the same descriptor
                // again writes to the same file.
                File file = _fileUtils.createFile(_directory, fileName(descriptor));
                OutputStream out = _streamFactory.createFileOutputStream(file);
                try
                {
                    // If compress fails, the finally block still closes the stream, and the row is
                    // not saved.
                    if (!preview.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out))
                    {
                        throw new IOException("Could not write preview " + descriptor);
                    }
                }
                finally
                {
                    out.close();
                }
                // The row gets its file and is saved only after the file has been written and
                // closed; an earlier failure leaves the table unchanged.
                record.cachedImageFile = file;
                _records.save(record);
            }
            catch (SQLException e)
            {
                throw new IOException(e);
            }
        }
    }

    @Override
    public void trimCache(List<Folio> foliosToKeep) throws InterruptedException
    {
        Set<String> ids = new HashSet<String>();
        // The ids are copied under the list's own monitor, before LOCK is taken, so the iteration
        // is not raced by code that guards the list with that monitor.
        synchronized (foliosToKeep)
        {
            for (Folio folio : foliosToKeep)
            {
                ids.add(folio.getId());
            }
        }
        synchronized (LOCK)
        {
            try
            {
                // findAll loads every row first, so deleting rows inside the loop does not disturb
                // the iteration.
                for (FolioPreviewRecord record : _records.findAll())
                {
                    // The interrupt flag is checked and cleared for each row. An interrupt ends
                    // the trim with InterruptedException, and rows already deleted stay deleted.
                    if (Thread.interrupted())
                    {
                        throw new InterruptedException();
                    }
                    if (!ids.contains(record.folioId))
                    {
                        _records.delete(record);
                        _fileUtils.recursiveDelete(record.cachedImageFile, null);
                    }
                }
            }
            catch (SQLException e)
            {
                // The SQL failure is logged and swallowed; rows deleted before it stay deleted.
                DpsLog.w(DpsLogCategory.PREVIEW_IMAGES, e, "Could not trim the disk preview cache");
            }
        }
    }

    private static String fileName(PreviewDescriptor descriptor)
    {
        String id = descriptor.folio.getId();
        // Characters outside the allowed set become underscores and the id's hash is appended. Ids
        // that sanitize alike, such as "a/b" and "a:b" (both become "a_b"), still get different
        // names unless their hashes collide. Width 300 with height 0 gives a name ending in
        // "-300x0.png".
        return id.replaceAll("[^A-Za-z0-9._-]", "_") + "-" + Integer.toHexString(id.hashCode())
                    + "-" + descriptor.orientation + "-" + descriptor.dimensions.width + "x" + descriptor.dimensions.height + ".png";
    }
}
