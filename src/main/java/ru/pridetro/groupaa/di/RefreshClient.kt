package ru.pridetro.groupaa.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Qualifier for the client binding used by the token refresh API.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
internal annotation class RefreshClient
