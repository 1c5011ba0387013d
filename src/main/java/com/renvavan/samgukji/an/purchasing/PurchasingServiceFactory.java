/*
 * Declares no fields or methods, so it creates nothing and holds no state.
 */
package com.renvavan.samgukji.an.purchasing;

public class PurchasingServiceFactory {
}
