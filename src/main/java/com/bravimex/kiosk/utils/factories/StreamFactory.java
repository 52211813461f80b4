/*
 * Opens a new file stream on each call, one method for reading and one for writing. The caller
 * owns the returned stream and must close it, and a file that cannot be opened surfaces as
 * FileNotFoundException.
 */
package com.bravimex.kiosk.utils.factories;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens file streams, injectable so that callers can be tested.
 */
@Singleton
public class StreamFactory {
    @Inject
    public StreamFactory() {
    }

    public FileInputStream createFileInputStream(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    public FileOutputStream createFileOutputStream(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }
}
