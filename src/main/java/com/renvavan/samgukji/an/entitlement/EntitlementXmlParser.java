/*
 * Declares an empty EntitlementXmlParser class with no members or behaviour.
 */
package com.renvavan.samgukji.an.entitlement;

public class EntitlementXmlParser {
}
