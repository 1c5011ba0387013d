/*
 * Exposes an injected singleton service to the page, known only by its path, "transactionService".
 */
package com.renvavan.samgukji.an.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TransactionApi extends PathJsApiService {
    @Inject
    public TransactionApi() {
    }

    @Override
    public String getName() {
        return "transactionService";
    }
}
