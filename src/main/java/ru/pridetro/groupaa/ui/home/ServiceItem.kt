package ru.pridetro.groupaa.ui.home

// Плитка сервиса: заголовок, подзаголовок и группа, к которой она ведёт.
data class ServiceItem(
    val title: String,
    val subtitle: String,
    val groupId: String,
)
