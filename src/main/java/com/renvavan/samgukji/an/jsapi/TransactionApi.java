package com.renvavan.samgukji.an.jsapi;

import org.json.JSONObject;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TransactionApi extends JsApiService {
    @Inject
    public TransactionApi() {
    }

    @Override
    public String getName() {
        return "transactionService";
    }

    @Override
    protected JSONObject getInitJson() {
        throw new UnsupportedOperationException();
    }
}
