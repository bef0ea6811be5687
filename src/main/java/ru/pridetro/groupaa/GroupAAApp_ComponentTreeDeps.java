/*
 * Empty final class with no members, fields or methods; it holds no state.
 */
package ru.pridetro.groupaa;

public final class GroupAAApp_ComponentTreeDeps {
}
