/*
 * Declares no members; instances have only the behavior inherited from Object.
 */
package com.renvavan.samgukji.an.library.operation;

public class ViewFolio {
}
