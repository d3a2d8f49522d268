package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * JSON body of the owner payment (OwnerLogController.payOwnerLog).
 */
public class OwnerLogPayPost implements Serializable {
}
