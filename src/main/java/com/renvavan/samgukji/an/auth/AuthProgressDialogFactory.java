/*
 * Declares AuthProgressDialogFactory, a class with no fields or methods.
 */
package com.renvavan.samgukji.an.auth;

public class AuthProgressDialogFactory {
}
