package ru.pridetro.groupaa.network.dto

/** Bucket constants for finance entries. */
object FinanceBucket {
    /**
     * Values meant for FinanceEntryDto.bucket, which is a plain, unchecked String.
     */
    const val CASH = "CASH"
    const val NONCASH = "NONCASH"
}
