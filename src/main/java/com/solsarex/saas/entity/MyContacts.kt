package com.solsarex.saas.entity

/**
 * A contact of the phone's address book, to import as a customer, supplier or owner.
 */
class MyContacts(var name: String? = null, var phone: String? = null) {
    //ticked for import; local state
    var select: Boolean = false
}
