package com.solsarex.saas.event.log;

import java.io.Serializable;

/**
 * JSON body of a customer payment (LogController.saveCustomLogPay / saveCustomLogPayDefault).
 */
public class CustomLogAccount implements Serializable {
}
