package ru.privatix.lifenews.domain.api

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import ru.privatix.lifenews.models.MaterialSavedModel

/**
 * The materials being uploaded, kept as JSON in the settings until they are created on the server: the signed-in
 * user's (AppSettings.pendingMaterials, newest first) and an anonymous user's (AppSettings.anonimUploadState).
 */
object MaterialStorage {
    val json = Json { ignoreUnknownKeys = true }

    private val serializer = ListSerializer(MaterialSavedModel.serializer())

    private fun decode(text: String): List<MaterialSavedModel> =
        if (text.isEmpty()) emptyList() else json.decodeFromString(serializer, text)

    fun load(): List<MaterialSavedModel> = decode(AppSettings.pendingMaterials)

    fun save(materials: List<MaterialSavedModel>) {
        AppSettings.pendingMaterials = json.encodeToString(serializer, materials)
    }

    fun addMaterials(materials: List<MaterialSavedModel>) = save(materials + load())

    var pending: List<MaterialSavedModel>
        get() = decode(AppSettings.anonimUploadState)
        set(value) {
            AppSettings.anonimUploadState = json.encodeToString(serializer, value)
        }

    fun loadPending() = pending

    fun savePending(materials: List<MaterialSavedModel>) {
        pending = materials
    }

    fun addAll(materials: List<MaterialSavedModel>) {
        pending = pending + materials
    }
}
