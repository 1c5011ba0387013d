package com.renvavan.samgukji.an.library.operation;

public class LibraryUpdate extends Operation<Void> {
    public LibraryUpdate() {
        super(true);
    }

    @Override
    public void doWork() throws Throwable {
        throw new UnsupportedOperationException();
    }
}
