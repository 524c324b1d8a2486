/*
 * Fetches the material list and converts each model with toSavedModel; a null body becomes an
 * empty list, so a successful call always yields a list.
 */
package ru.privatix.lifenews.domain.medialib.usecase

import ru.privatix.lifenews.domain.api.ApiCall
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.toSavedModel
import ru.privatix.lifenews.models.MaterialModel
import ru.privatix.lifenews.models.MaterialSavedModel

class GetMaterialsUseCase : BaseUseCase<List<MaterialModel>?, List<MaterialSavedModel>>({ model ->
    model?.let { it.map { it.toSavedModel() } } ?: emptyList()
}, emptyList()) {
    private val executor: ApiCall<List<MaterialModel>?> = ApiClient.materials.getMaterials()

    override fun getExecutor() = executor
}
