package com.renvavan.samgukji.an.library.operation;

public class SignOut extends Operation<Void> {
    public SignOut() {
        super(true);
    }

    @Override
    public void doWork() throws Throwable {
        throw new UnsupportedOperationException();
    }
}
