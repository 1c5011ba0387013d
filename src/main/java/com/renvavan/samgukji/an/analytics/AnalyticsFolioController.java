/*
 * Declares AnalyticsFolioController, a class with no fields or methods.
 */
package com.renvavan.samgukji.an.analytics;

public class AnalyticsFolioController {
}
