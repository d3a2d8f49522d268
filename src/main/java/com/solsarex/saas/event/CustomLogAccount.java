package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * JSON body of the customer reconciliation request (CustomLogController.getCustomLogAccount).
 */
public class CustomLogAccount implements Serializable {
}
