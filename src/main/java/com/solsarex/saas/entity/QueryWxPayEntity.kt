/*
 * Declares an empty class with no fields, constructors or members.
 */
package com.solsarex.saas.entity

class QueryWxPayEntity
