/*
 * Keeps the one list of running operations: Operation.start adds each operation, runWork removes
 * it when it ends, and every caller gets the same list instance.
 */
package com.renvavan.samgukji.an.library.operation;

import com.renvavan.samgukji.an.signal.collection.SignalingArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Holds the operations that are running. */
@Singleton
public class OperationManager {

    private final SignalingArrayList<Operation<?>> _currentOperations = new SignalingArrayList<Operation<?>>();

    @Inject
    public OperationManager() {
    }

    public SignalingArrayList<Operation<?>> getCurrentOperations() {
        return _currentOperations;
    }
}
