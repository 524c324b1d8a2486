/*
 * Shows the user's materials in a list filtered by media type. Supports swipe-to-delete with a
 * confirmation dialog, a placeholder that opens media selection, and per-item actions. The view
 * model's materials LiveData drives the list: each emission is filtered by mediaFilter, toggles
 * the placeholder, and rebuilds the adapter's items. onResume reloads the materials, so the list
 * refreshes whenever the fragment comes back to the foreground.
 */
package ru.privatix.lifenews.views.fragments

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.BaseFragment
import ru.privatix.lifenews.domain.api.DialogClickListener2
import ru.privatix.lifenews.domain.api.ListSpacingDecoration
import ru.privatix.lifenews.domain.api.Media
import ru.privatix.lifenews.domain.api.MaterialStorage
import ru.privatix.lifenews.domain.api.ProfileBinding
import ru.privatix.lifenews.domain.api.SwipeDeleteCallback
import ru.privatix.lifenews.domain.api.UploadParams
import ru.privatix.lifenews.domain.api.hide
import ru.privatix.lifenews.domain.api.setOnClick
import ru.privatix.lifenews.domain.api.show
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.domain.medialib.MediaUploadService
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.utils.extensions.observeLiveData
import ru.privatix.lifenews.utils.extensions.putEnum
import ru.privatix.lifenews.views.activities.MaterialDetailActivity
import ru.privatix.lifenews.views.activities.MediaActivity
import ru.privatix.lifenews.views.adapters.content.ContentAdapter
import ru.privatix.lifenews.views.adapters.content.holders.MaterialItem
import ru.privatix.lifenews.viewmodels.MaterialViewModel

class ProfileFragment : BaseFragment(R.layout.fragment_profile) {
    private val binding by viewBinding(ProfileBinding::bind)

    val viewModel by viewModels<MaterialViewModel>()

    private val materialAdapter = ContentAdapter()

    /**
     * The value "all" turns filtering off. Any other value keeps only materials whose mediaType
     * contains it as a case-sensitive substring; for example, a filter of "video" keeps
     * "video/mp4" but drops "Video".
     */
    private var mediaFilter: String = "all"

    /**
     * Goes down by one for each upload started from an item. Once it reaches zero, the upload
     * action removes the material instead. As a plain field, it starts again at 3 in every new
     * fragment instance.
     */
    private var remainingUploads = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to "all" when the fragment has no arguments or the "param1" key is missing.
        mediaFilter = arguments?.getString("param1") ?: "all"
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadMaterials() // перезагружаем список при возврате
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.rvProfile) {
            layoutManager = LinearLayoutManager(context)
            adapter = materialAdapter
            addItemDecoration(ListSpacingDecoration())

            val swipeCallback = SwipeDeleteCallback(context)
            val swipeHelper = ItemTouchHelper(swipeCallback)
            val swipeMaterialIntent by lazy { swipeCallback.swipeSubject }
            // The callback is given the RecyclerView's adapter, which is materialAdapter, assigned
            // just above.
            swipeCallback.adapter = adapter
            swipeHelper.attachToRecyclerView(this)
            // Only the first component of each swiped pair is used. It becomes a one-element id
            // list, so the plurals below always get a quantity of 1.
            swipeMaterialIntent.subscribe { (materialId, _) ->
                val materialIds = listOf(materialId)
                var containsUnaccepted = false
                // Becomes true if any loaded material with the swiped id has a status other than
                // "accepted_editor" or "rejected". It stays false when materials has not loaded
                // yet. The id is converted to Long before comparing.
                viewModel.materials.value?.let { data ->
                    containsUnaccepted = data.filter { m -> m.id?.toLong() in materialIds }
                        .any { m -> m.status !in arrayOf("accepted_editor", "rejected") }
                }

                val quantity = materialIds.size
                val confirmationMessage = this@ProfileFragment.resources.getQuantityString(R.plurals.confirm_dialog_delete_materials_description, quantity, quantity)
                val unacceptedMaterialsWarning = this@ProfileFragment.resources.getQuantityString(R.plurals.confirm_dialog_delete_unaccepted_materials_warning, quantity, quantity)

                // In the unaccepted case, the warning is appended in bold after a blank line and
                // the whole text is parsed as HTML. Otherwise the plain confirmation text is
                // shown.
                val description = when {
                    containsUnaccepted -> { (confirmationMessage + "<br /><br /><b>" + unacceptedMaterialsWarning + "</b>").takeIf { it.isNotEmpty() }?.let { Html.fromHtml(it, 0) } }
                    else -> confirmationMessage
                }

                // The dialog cannot be dismissed by tapping outside it, so the user must pick
                // delete or cancel. Deleting is handed to DialogClickListener2 together with the
                // id list.
                AlertDialog.Builder(binding.rvProfile.context)
                    .setTitle(this@ProfileFragment.resources.getQuantityString(R.plurals.action_delete_materials, quantity, quantity))
                    .setMessage(description)
                    .setPositiveButton(getString(R.string.action_delete), DialogClickListener2(this@ProfileFragment, materialIds, 3))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .setCancelable(false)
                    .show()
            }
        }

        // Opens MediaActivity with MediaType.ALL and the "param5media" flag set. Nothing happens
        // while the fragment is not attached to an activity.
        setOnClick(binding.tvPostPlaceholder) {
            activity?.let { currentActivity ->
                val intent = Intent(currentActivity, MediaActivity::class.java).apply {
                    val bundle = Bundle().apply {
                        putEnum("param1media", MediaType.ALL)
                        putBoolean("param5media", true)
                    }
                    putExtras(bundle)
                }
                currentActivity.startActivity(intent)
            }
        }

        // Подписка на данные
        viewModel.materials.observeLiveData(viewLifecycleOwner) { materials ->

            val filtered = if (mediaFilter == "all") materials.orEmpty()
                           else materials.orEmpty().filter { media ->
                               media.mediaType?.contains(mediaFilter, ignoreCase = false) == true
                           }

            if(filtered.isEmpty()) binding.tvPostPlaceholder.show()
            else binding.tvPostPlaceholder.hide()

            // The whole collection is replaced on every emission. Each item wraps a copy of its
            // media, so changes made through an item do not touch the LiveData's objects.
            materialAdapter.collection = arrayListOf<MaterialItem>().apply {
                addAll(filtered.map {
                    MaterialItem(it.copy(), { material ->
                        // нажатие на карточку → открыть детали
                        val context = context
                        if(context != null) {
                            val intent = Intent(context, MaterialDetailActivity::class.java).apply {
                                putExtra("param13detailmedia", material)
                            }
                            context.startActivity(intent)
                        }
                    }, { material ->
                        // сохраняем материал в хранилище и перезагружаем список
                        val currentList = MaterialStorage.load()
                        // Puts the material in front of the previously stored ones without
                        // removing duplicates. Reloading afterwards makes the observer rebuild the
                        // list.
                        MaterialStorage.save(listOf(material) + currentList)
                        viewModel.loadMaterials()
                    }, { material ->
                        // удаление материала
                        viewModel.removeMaterial(material)
                    }, { material ->
                        // перекинуть в загрузку
                        if(remainingUploads == 0) viewModel.removeMaterial(material)
                        else {
                            // A missing localPath is passed as an empty path.
                            MediaUploadService.startUpload(viewModel.application, listOf(Media(loadRequest = UploadParams(path = material.localPath ?: "", isAnonymous = material.isAnonymous))))
                            remainingUploads--
                        }
                    })
                })
            }
            // A full refresh is needed because the collection was swapped without any per-item
            // change notifications.
            materialAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments, so mediaFilter stays "all".
         */
        fun newInstance() = ProfileFragment()
    }
}
