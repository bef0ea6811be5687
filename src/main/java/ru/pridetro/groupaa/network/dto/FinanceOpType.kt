/*
 * String constants for finance operation types, where each value is spelled the same as its
 * constant's name.
 */
package ru.pridetro.groupaa.network.dto

object FinanceOpType {
    const val COLLECTION: String = "COLLECTION"
    const val EXPENSE: String = "EXPENSE"
    const val TRANSFER: String = "TRANSFER"
    const val OPENING: String = "OPENING"
}
