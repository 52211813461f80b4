/*
 * ORMLite persister that writes a Folio field as a STRING column holding the folio's id. When
 * reading, it looks the id up among the LibraryModel's folios, which it gets from the application
 * graph. Loading a row therefore needs the application and its LibraryModel to be available at
 * that moment.
 */
package com.bravimex.kiosk.persistence.datatypes;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.model.Folio;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

/**
 * Stores a Folio field as the folio's id; loads it back as the library's folio with that id.
 */
public class FolioPartType extends StringType {
    /**
     * One shared instance, handed out by getSingleton, which is how ORMLite obtains a custom
     * persister.
     */
    private static final FolioPartType _singleton = new FolioPartType();

    public static FolioPartType getSingleton() {
        return _singleton;
    }

    private FolioPartType() {
        super(SqlType.STRING, new Class<?>[] { Folio.class });
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
        // The cast assumes any field using this persister holds a Folio; only its id string
        // reaches the column.
        return ((Folio) javaObject).getId();
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
        // Returns the object the library's folio collection holds for that id instead of building
        // a new Folio.
        return MainApplication.getApplication().getApplicationGraph()
                .get(LibraryModel.class).getFolios().get((String) sqlArg);
    }
}
