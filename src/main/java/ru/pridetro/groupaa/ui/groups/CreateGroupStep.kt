package ru.pridetro.groupaa.ui.groups

/** Шаги создания группы: форма → проверка дублей → готово. */
enum class CreateGroupStep { FORM, DUPLICATES, DONE }
