/*
 * One callback class serves four unrelated listener interfaces, and each callback casts the stored
 * target to the type it expects. An instance built with an UploadActivity works only as an
 * activity result callback, a SelectAddressActivity only as a camera callback, a bo0 only as a
 * success listener and a MaterialDetailActivity only as a player event listener; any other pairing
 * fails with ClassCastException. Each activity callback reads fields of that activity, and the
 * throw null after ru_2.V0 stops the method whenever one of them is still null.
 */
package ru.privatix.lifenews.domain.api;

import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.PlacemarkMapObject;

import ru.privatix.lifenews.views.activities.MainActivity;
import ru.privatix.lifenews.views.activities.MaterialDetailActivity;
import ru.privatix.lifenews.views.activities.SelectAddressActivity;
import ru.privatix.lifenews.views.activities.UploadActivity;

public final class CameraMoveCallback implements OnSuccessListener, EventListener, Map.CameraCallback, ActivityResultCallback {
    public final Object target;

    public CameraMoveCallback(Object obj) {
        this.target = obj;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        UploadActivity this$0 = (UploadActivity) this.target;
        String it = (String) obj;
        int companion = UploadActivity.Companion;
        ru_2.n(this$0, "this$0");
        // A null result is ignored, so the description text is left as it was.
        if (it != null) {
            UploadContentBinding uploadContentBinding = this$0.contentUploadBinding;
            if (uploadContentBinding == null) {
                ru_2.V0("contentUploadBinding");
                throw null;
            }
            uploadContentBinding.descriptionInput.setText(it);
        }
    }

    @Override // com.yandex.mapkit.map.Map.CameraCallback
    public final void onMoveFinished(boolean z) {
        SelectAddressActivity this$0 = (SelectAddressActivity) this.target;
        int companion = SelectAddressActivity.Companion;
        ru_2.n(this$0, "this$0");
        // The placemark moves to the stored centre point only when the move finished; a missing
        // placemark is skipped, but a missing centre point fails.
        if (z) {
            PlacemarkMapObject placemarkMapObject = this$0.placemark;
            if (placemarkMapObject != null) {
                Point point = this$0.centerPoint;
                if (point != null) {
                    placemarkMapObject.setGeometry(point);
                } else {
                    ru_2.V0("centerPoint");
                    throw null;
                }
            }
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        bo0 tmp0 = (bo0) this.target;
        int companion = MainActivity.Companion;
        ru_2.n(tmp0, "$tmp0");
        // The success result is passed unchanged to the stored bo0 function.
        tmp0.invoke(obj);
    }

    @Override // com.brightcove.player.event.EventListener
    public final void processEvent(Event event) {
        MaterialDetailActivity this$0 = (MaterialDetailActivity) this.target;
        int companion = MaterialDetailActivity.Companion;
        ru_2.n(this$0, "this$0");
        MaterialDetailBinding binding = this$0.binding;
        if (binding == null) {
            ru_2.V0("binding");
            throw null;
        }
        ImageView imageView = (ImageView) binding.imageView;
        if (imageView != null) {
            // Every player event hides the image view, so the image is hidden from the first event
            // on.
            ViewUtils2.hide(imageView);
        }
    }
}
