package ru.privatix.lifenews.domain.api

import coil.target.ImageViewTarget

/**
 * Загрузчик изображений во View.
 */
interface ImageTargetLoader {

    /**
     * Загружает изображение в [target].
     *
     * @param target куда устанавливать изображение
     */
    suspend fun loadInto(
        target: ImageViewTarget,
        permissionRequester: PermissionRequester
    ): Any?
}
