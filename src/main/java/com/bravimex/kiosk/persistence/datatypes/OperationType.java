package com.bravimex.kiosk.persistence.datatypes;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.library.operation.Operation;
import com.bravimex.kiosk.library.operation.OperationManager;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

/**
 * Stores an Operation field as the operation's key; loads it back as the running operation with
 * that key, or null when none runs.
 */
public class OperationType extends StringType {
    private static final OperationType _singleton = new OperationType();

    public static OperationType getSingleton() {
        return _singleton;
    }

    private OperationType() {
        super(SqlType.STRING, new Class<?>[] { Operation.class });
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
        return ((Operation<?>) javaObject).getKey();
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
        return MainApplication.getApplication().getApplicationGraph()
                .get(OperationManager.class).getOperation((String) sqlArg);
    }
}
