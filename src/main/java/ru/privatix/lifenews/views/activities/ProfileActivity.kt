/*
 * Lets the user edit their profile name, location, notification switch, GPS switch and avatar. The
 * ProfileCache live data fills the form, and the edit listeners compare each field with a baseline
 * to set change flags. The save button stays enabled while any flag is set, and a save sends a
 * ProfileModel holding only the changed fields to the view model. Tapping the avatar asks for
 * permissions, then opens AvatarActivity with request code 10342, and the returned media URL goes
 * to uploadAvatar. On Android 13 and later, the image read permission is requested first with code
 * 53, and a grant replays the tap.
 */
package ru.privatix.lifenews.views.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import dagger.hilt.android.AndroidEntryPoint
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.ActivityProfileBinding
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.ContentProfileBinding
import ru.privatix.lifenews.domain.api.PermissionRationale
import ru.privatix.lifenews.domain.api.PermissionRequester
import ru.privatix.lifenews.domain.api.ProfileCache
import ru.privatix.lifenews.domain.api.applyColor
import ru.privatix.lifenews.domain.api.onSingleClick
import ru.privatix.lifenews.domain.api.show
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.utils.extensions.appendSizeToUrl
import ru.privatix.lifenews.utils.extensions.dpToPx
import ru.privatix.lifenews.utils.extensions.putEnum
import ru.privatix.lifenews.utils.extensions.toEditable
import ru.privatix.lifenews.viewmodels.UserViewModel

@AndroidEntryPoint
class ProfileActivity : BaseActivity() {

    /**
     * Both bindings are assigned in onCreate; reading them before that throws.
     */
    lateinit var binding: ActivityProfileBinding
    lateinit var contentBinding: ContentProfileBinding
    /**
     * Each flag is true while its control differs from its baseline; updateSaveButton ORs them.
     * pushChanged is set by the location switch and notificationsChanged by the push switch.
     */
    var nameChanged = false
    var locationChanged = false
    var pushChanged = false
    var notificationsChanged = false
    /**
     * Lazy so the dp conversion runs on first use with the activity as context; the same pixel
     * size is used for the avatar URL and the Coil request.
     */
    val avatarSize by lazy { 110.dpToPx(this) }
    val viewModel: UserViewModel by viewModels()
    /**
     * Read from AppSettings when the activity is constructed, then replaced by each profile
     * emission; it is the baseline for locationChanged and for the location end icon.
     */
    var savedLocation: String? = AppSettings.userProfileModel?.locationUsr

    fun updateSaveButton() {
        contentBinding.btnSave.isEnabled =
            nameChanged || locationChanged || pushChanged || notificationsChanged
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 10342 matches the request code used when AvatarActivity is started from the avatar
        // click.
        if (requestCode == 10342 && resultCode == RESULT_OK) {
            val mediaUrl = data?.extras?.getString("MediaUrl") ?: ""
            // A missing extra becomes an empty string, so no upload is attempted.
            if (mediaUrl.isNotEmpty())
                viewModel.uploadAvatar(mediaUrl)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        contentBinding = binding.includedContentProfile


        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.action_profile)
            setHomeAsUpIndicator(R.drawable.ic_back_grey)
        }

        binding.toolbar.applyColor("#de1f1f1f")

        ProfileCache.profileLiveData.observe(this){
            it.apply {
                contentBinding.etUserName.text = this.name?.toEditable()
                contentBinding.etLocation.text = this.locationUsr?.toEditable()
                savedLocation = this.locationUsr
                // The avatar is loaded, and the edit icon shown, only for a non-empty avatar
                // string.
                this.avatar?.apply {
                    if (this.isNotEmpty()){
                        val imageView = contentBinding.ivAvatar
                        val url = appendSizeToUrl(avatarSize, this)
                        val imageLoader = imageView.context.imageLoader
                        // Circle-cropped, fixed-size request with a 100 ms crossfade and a
                        // placeholder; enqueue loads it into the view asynchronously.
                        val request = ImageRequest.Builder(imageView.context)
                            .data(url)
                            .transformations(listOf(CircleCropTransformation()))
                            .bitmapConfig(Bitmap.Config.HARDWARE)
                            .size(avatarSize, avatarSize)
                            .target(imageView)
                            .crossfade(100)
                            .placeholder(R.drawable.add_photo2)
                            .build()
                        imageLoader.enqueue(request)
                        contentBinding.ivEdit.show()
                    }
                }
                // A null preference counts as enabled: null or true checks the switch, and only
                // false unchecks it.
                contentBinding.swPush.isChecked = this.sendNotifications != false
                contentBinding.swLocation.isChecked = AppSettings.isGpsEnabledV2
                // Refilling the fields above can fire the text listeners, which recompute the
                // flags; the button is switched off after the form is refilled.
                contentBinding.btnSave.isEnabled = false

            }
        }

        // The form is filled only by the ProfileCache observer above, not by this call's return.
        viewModel.loadProfile(null)

        contentBinding.btnSave.apply {
            isEnabled = false
            onSingleClick {

                // Fields that were not changed keep the ProfileModel defaults. The location switch
                // is written straight to AppSettings rather than into the model.
                ProfileModel().apply {
                    if (nameChanged)
                        name = contentBinding.etUserName.text.toString()
                    if (locationChanged)
                        locationUsr = contentBinding.etLocation.text.toString()
                    if (notificationsChanged)
                        sendNotifications = contentBinding.swPush.isChecked
                    if (pushChanged)
                        AppSettings.isGpsEnabledV2 = contentBinding.swLocation.isChecked
                    viewModel.updateProfile(this)
                }
            }
        }

        contentBinding.etUserName.doAfterTextChanged { s ->
            s?.let {
                // Compared with the stored profile name, so typing the original name back clears
                // the flag and can disable the button.
                nameChanged = s.toString() != AppSettings.userProfileModel?.name
                updateSaveButton()
            }
        }
        contentBinding.etLocation.doAfterTextChanged { s ->
            s?.let {
                // Compared with savedLocation, so editing to "Moscow" and back to the saved value
                // leaves the flag false.
                locationChanged = s.toString() != savedLocation
                updateSaveButton()
            }
        }
        // A missing profile defaults to true, the same default the listener below compares with.
        // The value is set before the listener is attached, so this initial set does not change
        // the flag.
        contentBinding.swPush.isChecked = AppSettings.userProfileModel?.sendNotifications ?: true
        contentBinding.swPush.setOnCheckedChangeListener { _, isChecked: Boolean ->
            notificationsChanged = isChecked != (AppSettings.userProfileModel?.sendNotifications ?: true)
            updateSaveButton()
        }
        contentBinding.swLocation.isChecked = AppSettings.isGpsEnabledV2
        contentBinding.swLocation.setOnCheckedChangeListener { _, isChecked: Boolean ->
            pushChanged = isChecked != AppSettings.isGpsEnabledV2
            updateSaveButton()
        }

        // The end icon toggles: if the text differs from savedLocation it restores the saved
        // value; otherwise it clears the field and focuses it for typing.
        contentBinding.tlLocation.setEndIconOnClickListener {
            if ((savedLocation != contentBinding.etLocation.text.toString()))
                contentBinding.etLocation.text = savedLocation?.toEditable()
            else {
                contentBinding.etLocation.text?.clear()
                contentBinding.etLocation.requestFocus()
            }
        }
        contentBinding.ivAvatar.onSingleClick {
            val rationale = PermissionRationale()

            rationale.permanentlyDeniedMessage =
                getString(R.string.error_some_permissions_denied_permanent)
            rationale.deniedMessage = getString(R.string.error_some_permissions_denied)
            val permissions = mutableListOf<String>(Manifest.permission.CAMERA)
            val readImagesPermission: String
            // Write storage permission is requested only below Android 11; camera is always
            // requested.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            // On Android 13 and later, a missing image read permission is requested on its own
            // with code 53 and the tap ends here; onRequestPermissionsResult replays the tap when
            // it is granted.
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

            // Camera, plus storage on older versions, goes through PermissionRequester with the
            // denial messages above; the lambda opens AvatarActivity.
            PermissionRequester.requestPermissions(this, *permissions.toTypedArray(), rationale = rationale) {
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
        initSocialNetworkListeners()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when(requestCode){
            53 ->{
                // Request 53 asks for a single permission, so only the first result is checked; an
                // empty result array counts as a denial.
                if ((grantResults.isNotEmpty() &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                    // Replays the avatar tap so the permission checks run again, now with image
                    // access granted.
                    contentBinding.ivAvatar.callOnClick()
                } else {
                    Toast.makeText(this, getString(R.string.error_some_permissions_denied_short), Toast.LENGTH_SHORT).show()
                }

            }
        }
    }
}
