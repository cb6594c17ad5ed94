/*
 * Outcomes of recordTransaction, from success to never sent.
 */
package com.ralsavia.reader.billing.rcs;

public enum RegistrationResult {
    // success case
    SUCCESS,

    // error cases
    NOT_SENT,
    SENT_RETURNED_ERROR
}
