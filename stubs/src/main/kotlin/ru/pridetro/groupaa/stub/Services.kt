package ru.pridetro.groupaa.stub

internal fun State.linkableAssignment(g: Group, id: String?): Nothing = invalid("Назначение не найдено")
internal fun State.linkAssignment(g: Group, id: String?, u: User): Unit = invalid("Назначение не найдено")
