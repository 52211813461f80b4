/*
 * Holds the operations from start until their runWork ends; each Operation adds and removes
 * itself.
 */
package com.bravimex.kiosk.library.operation;

import com.bravimex.kiosk.signal.collection.SignalingArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the operations that are running.
 */
@Singleton
public class OperationManager {
    private final SignalingArrayList<Operation<?>> _currentOperations = new SignalingArrayList<Operation<?>>();

    @Inject
    public OperationManager() {
    }

    public SignalingArrayList<Operation<?>> getCurrentOperations() {
        return _currentOperations;
    }

    /**
     * The running operation with this key, or null.
     */
    public Operation<?> getOperation(String key) {
        // This is a linear scan that returns the first operation whose key matches; keys are
        // random UUIDs set per operation.
        for (Operation<?> operation : _currentOperations) {
            if (operation.getKey().equals(key)) {
                return operation;
            }
        }
        return null;
    }
}
