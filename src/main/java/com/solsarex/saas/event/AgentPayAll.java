/*
 * Serializable type with no fields or methods, so an instance carries no data.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

public class AgentPayAll implements Serializable {
}
