/*
 * Reuses EntitlementService unchanged but points every request at the "distribution" paths.
 * Sign-in goes to /distribution/signin, and getEntitlementType returns "distribution".
 */
package com.renvavan.samgukji.an.distribution;

import com.renvavan.samgukji.an.entitlement.EntitlementService;
import com.renvavan.samgukji.an.net.HttpUrlConnectionFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Content-viewer accounts: the server's "distribution" service, used in content-viewer mode. */
@Singleton
public class DistributionService extends EntitlementService {
    @Inject
    public DistributionService(HttpUrlConnectionFactory connectionFactory) {
        super(connectionFactory, "distribution");
    }
}
