package ru.privatix.lifenews.domain.api

import ru.privatix.lifenews.domain.api.usecases.BaseUseCase
import ru.privatix.lifenews.models.ChatRoomsModel
import ru.privatix.lifenews.models.MaterialModel
import ru.privatix.lifenews.models.PaymentsModel
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.models.TaskCountModel
import ru.privatix.lifenews.models.TaskModel

/** The signed-in user's profile, with the related resources named in include (e.g. "auth_providers"). */
class ProfileLoadUseCase(include: String?) : BaseUseCase<ProfileModel>() {
    private val call = ApiClient.api.getProfileIncluding(include)
    override fun getScheduler() = call
}

/** The tasks open to the user. */
class TaskListRequest : BaseUseCase<List<TaskModel>>() {
    private val call = ApiClient.api.getTasks()
    override fun getScheduler() = call
}

/** How many tasks are open, in the answer's meta. */
class TasksCountUseCase : BaseUseCase<TaskCountModel>() {
    private val call = ApiClient.api.getTasksCount()
    override fun getScheduler() = call
}

/** The user's payments, newest first as the server sends them. */
class PaymentHistoryUseCase : BaseUseCase<List<PaymentsModel>>() {
    private val call = ApiClient.api.getPayments()
    override fun getScheduler() = call
}

/** Sends the user's current position. */
class LocationRequest(lat: Double, lon: Double) : BaseUseCase<Unit>() {
    private val call = ApiClient.api.postLocation(lat, lon)
    override fun getScheduler() = call
}

/** Creates a live material; the answer carries its streaming address. */
class StreamingUrlRequest(model: MaterialModel) : BaseUseCase<MaterialModel>() {
    private val call = ApiClient.api.createStream(model)
    override fun getScheduler() = call
}

/** Removes the user's PIN. */
class PinRemoveRequest : BaseUseCase<Unit>() {
    private val call = ApiClient.profileApi.removePincode()
    override fun getScheduler() = call
}

/** Deletes all of the user's materials. */
class DeleteMaterialsRequest : BaseUseCase<Unit>() {
    private val call = ApiClient.api.deleteMaterials()
    override fun getScheduler() = call
}

/** Closes the user's account, with the user's reason. */
class CloseAccountRequest(feedback: String) : BaseUseCase<Unit>() {
    private val call = ApiClient.api.closeAccount(feedback)
    override fun getScheduler() = call
}

/** The user's chat rooms. */
class ChatRoomsRequest : BaseUseCase<List<ChatRoomsModel>>() {
    private val call = ApiClient.api.getChatRooms()
    override fun getScheduler() = call
}
