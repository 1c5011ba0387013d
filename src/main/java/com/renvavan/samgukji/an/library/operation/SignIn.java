package com.renvavan.samgukji.an.library.operation;

public class SignIn extends Operation<Void> {
    public SignIn() {
        super(true);
    }

    @Override
    public void doWork() throws Throwable {
        throw new UnsupportedOperationException();
    }
}
