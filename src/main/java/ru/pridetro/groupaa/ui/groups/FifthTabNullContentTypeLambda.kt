/*
 * A content-type function that returns null for every item it receives.
 */
package ru.pridetro.groupaa.ui.groups

private object FifthTabNullContentTypeLambda : (Any) -> Any? {
    override fun invoke(item: Any): Any? {
        return null
    }
}
