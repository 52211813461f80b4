package com.bravimex.kiosk.library.operation;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes operations ready to start: injected from the graph and post-constructed.
 */
@Singleton
public class OperationFactory {
    private final ObjectGraph _graph;

    @Inject
    public OperationFactory(ObjectGraph graph) {
        _graph = graph;
    }

    /**
     * Creates an operation that the graph can construct.
     */
    public <T extends Operation<?>> T createOperation(Class<T> type) {
        T operation = _graph.get(type);
        operation.postConstruct();
        return operation;
    }

    /**
     * Injects and post-constructs an operation that was constructed with arguments.
     */
    public <T extends Operation<?>> T initializeOperation(T operation) {
        _graph.inject(operation);
        operation.postConstruct();
        return operation;
    }
}
