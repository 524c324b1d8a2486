// The avatar pick of ProfileActivity (first commit), kept out of the build until AvatarActivity (J17) is built:
// it goes back into ProfileActivity.onCreate where the comment "The avatar pick" stands, with these imports.
package ru.privatix.lifenews.views.activities

import android.Manifest
import android.os.Build
import androidx.core.content.ContextCompat
import ru.privatix.lifenews.domain.api.PermissionRationale
import ru.privatix.lifenews.domain.api.PermissionRequester
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.utils.extensions.putEnum

        contentBinding.ivAvatar.onSingleClick {
            val rationale = PermissionRationale()

            rationale.permanentlyDeniedMessage =
                getString(R.string.error_some_permissions_denied_permanent)
            rationale.deniedMessage = getString(R.string.error_some_permissions_denied)
            val permissions = mutableListOf<String>(Manifest.permission.CAMERA)
            val readImagesPermission: String
            // WRITE_EXTERNAL_STORAGE is only requested below Android 11 (API 30).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            // From Android 13 (API 33), READ_MEDIA_IMAGES is requested on its own with code 53 and
            // the click stops here; onRequestPermissionsResult repeats the click once it is
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                readImagesPermission = Manifest.permission.READ_MEDIA_IMAGES
                if (ContextCompat.checkSelfPermission(
                        this,
                        readImagesPermission
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission is not granted
                    requestPermissions(
                        arrayOf(readImagesPermission),
                        53
                    )
                    return@onSingleClick
                }
            }

            // The block opens AvatarActivity for a photo and waits for the result under 10342,
            // which onActivityResult handles.
            PermissionRequester.runWithPermissions(this, *permissions.toTypedArray(), options = rationale) {
                val intent = Intent(this, AvatarActivity::class.java)


                val bundleMedia = Bundle()
                bundleMedia.putEnum("param1media", MediaType.PHOTO)
                bundleMedia.putBoolean("param3media", true)
                intent.putExtras(bundleMedia)

                startActivityForResult(
                    intent,
                    10342
                )
            }

        }
