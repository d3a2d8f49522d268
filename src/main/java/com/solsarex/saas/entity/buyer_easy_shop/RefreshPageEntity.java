/*
 * Fieldless class; an instance holds no data and only its type distinguishes it.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

public class RefreshPageEntity {
    public RefreshPageEntity(){

    }
}
