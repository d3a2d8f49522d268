/*
 * One ticket: its number, an isRequired flag kept as a string, and its attached images.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.event.ImageUpdateEvent

class SourceEnterProductTicketParams {
    var attachment_urls : List<ImageUpdateEvent.Data>? = null
    var isRequired : String? = null
    var ticketNo : String? = null
}
