package ru.pridetro.groupaa.network.dto

/** Указатель на последнюю неделю. */
const val WEEK_LAST = -1
