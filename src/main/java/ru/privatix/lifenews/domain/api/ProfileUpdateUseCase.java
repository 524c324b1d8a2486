/*
 * Builds a partial profile-update request from a ProfileModel. Each non-null model field becomes
 * one entry in a parameter map, keyed by its API field name. The constructor hands that map once
 * to the shared profile request builder. getScheduler returns the resulting ApiCall unchanged, so
 * one use case instance always yields the same call object.
 */
package ru.privatix.lifenews.domain.api;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import ru.privatix.lifenews.domain.api.usecases.BaseUseCase;
import ru.privatix.lifenews.models.ProfileModel;

public final class ProfileUpdateUseCase extends BaseUseCase<ProfileModel> {
    public final ApiCall<ProfileModel> request;

    /**
     * Each getter is read twice, once for the null test and once for the value, and checkNotNull
     * throws if the second read returns null. A model with every field null still yields a call,
     * built from an empty map.
     */
    public ProfileUpdateUseCase(ProfileModel model) {
        RequestBuilder requestBuilder = ApiServices.profileRequestBuilder;
        String nameKey = "name";
        HashMap<String, Object> params = new HashMap<>();
        // Only fields that are set on the model are sent
        if (model.getAvatar() != null) {
            String avatar = model.getAvatar();
            Intrinsics.checkNotNull(avatar);
            params.put("avatar", avatar);
        }
        if (model.getName() != null) {
            String name = model.getName();
            Intrinsics.checkNotNull(name);
            params.put(nameKey, name);
        }
        if (model.getSendNotifications() != null) {
            Boolean sendNotifications = model.getSendNotifications();
            Intrinsics.checkNotNull(sendNotifications);
            params.put("send_notifications", sendNotifications);
        }
        if (model.getLocationUsr() != null) {
            String locationUsr = model.getLocationUsr();
            Intrinsics.checkNotNull(locationUsr);
            params.put("location_str", locationUsr);
        }
        if (model.isLocatePosition() != null) {
            Boolean locatePosition = model.isLocatePosition();
            Intrinsics.checkNotNull(locatePosition);
            params.put("locate_position", locatePosition);
        }
        if (model.getOne_signal_id() != null) {
            String oneSignalId = model.getOne_signal_id();
            Intrinsics.checkNotNull(oneSignalId);
            params.put("one_signal_id", oneSignalId);
        }
        if (model.isTutor_viewed() != null) {
            Boolean tutorViewed = model.isTutor_viewed();
            Intrinsics.checkNotNull(tutorViewed);
            params.put("tutor_viewed", tutorViewed);
        }
        // The request is built here in the constructor, so changes made to the model afterwards do
        // not reach it.
        this.request = requestBuilder.build(params);
    }

    @Override
    public final ApiCall<ProfileModel> getScheduler() {
        return this.request;
    }
}
