/*
 * Carries one public success flag, set at construction but still writable.
 */
package com.solsarex.saas.entity;

public class DesignatesSuccessEvent {

    public boolean success;

    public DesignatesSuccessEvent(boolean success) {
        this.success = success;
    }
}
