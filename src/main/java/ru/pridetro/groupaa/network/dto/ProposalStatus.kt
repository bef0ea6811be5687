/*
 * Upper-case string constants for the status values carried by ProposalDto.
 */
package ru.pridetro.groupaa.network.dto

/** Статусы Proposals (регистр — верхний). */
object ProposalStatus {
    /**
     * Equals the default status a ProposalDto gets when none is given.
     */
    const val NEW = "NEW"
    const val INCLUDED = "INCLUDED"
    const val DISMISSED = "DISMISSED"
    const val WITHDRAWN = "WITHDRAWN"
}
