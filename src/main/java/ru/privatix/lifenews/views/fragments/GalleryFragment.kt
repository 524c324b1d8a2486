/*
 * Shows the media list from the activity-scoped view model in a four-column grid and lets the user
 * pick up to five items in order, numbering each pick. selectedIds holds the picks as adapter
 * positions, and each picked item's selectedCount is its 1-based rank in that list. The fab and
 * the activity's counter text are refreshed from selectedIds after each tap and on resume. Tapping
 * the fab posts one path or a list of paths to view model LiveData. When the view is created, the
 * upload repository is checked and either a confirmation dialog is shown or all uploads are
 * deleted.
 */
package ru.privatix.lifenews.views.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import kotlinx.coroutines.launch

import ru.privatix.lifenews.R
import ru.privatix.lifenews.database.entities.Status
import ru.privatix.lifenews.domain.api.ClickListener2
import ru.privatix.lifenews.domain.api.DialogClickListener2
import ru.privatix.lifenews.domain.api.GalleryBinding
import ru.privatix.lifenews.domain.api.SpacingItemDecoration2
import ru.privatix.lifenews.domain.api.onClick as setClickListener
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import androidx.fragment.app.Fragment
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.repositories.FileUploadRepository
import ru.privatix.lifenews.utils.extensions.dpToPx
import ru.privatix.lifenews.utils.extensions.observeLiveData
import ru.privatix.lifenews.viewmodels.GalleryViewModel
import ru.privatix.lifenews.views.adapters.GalleryAdapter

class GalleryFragment : Fragment(R.layout.fragment_gallery) {

    private val binding by viewBinding(GalleryBinding::bind)
    private val viewModel: GalleryViewModel by activityViewModels()
    private val adapter = GalleryAdapter()
    /**
     * Position used when exactly one item is picked, or -1 before any list arrives; it follows the
     * latest pick, or the last remaining pick after a removal.
     */
    private var selectedPosition = -1
    /**
     * Adapter positions in pick order; index i here matches selectedCount i+1 on that item.
     */
    private val selectedIds = ArrayList<Int>()
    private var typeMedia = MediaType.PHOTO

    private fun updateSelectionButton() {
        binding.fab.isEnabled = selectedIds.size >= 1

        context?.let { ctx ->
            val color = if (binding.fab.isEnabled)
                ContextCompat.getColor(ctx, R.color.colorAccent)
            else
                ContextCompat.getColor(ctx, R.color.grey_400)
            ViewCompat.setBackgroundTintList(binding.fab, ColorStateList.valueOf(color))
        }
    }

    private fun updateCounterText(){
        // The counter TextView is looked up in the host activity's layout, so nothing changes if
        // that view is absent.
        activity?.let { ctx ->
            ctx.findViewById<TextView>(R.id.tvSelectedCounter)?.text =
                getString(R.string.selected_counter, selectedIds.size)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is taken as a MediaType ordinal and any negative value means ALL;
        // Bundle.getInt gives 0 for a missing key, so PHOTO is used only when there are no
        // arguments at all.
        typeMedia = arguments?.getInt("param1gallery")?.let {
            if (it >= 0 ) MediaType.values()[it] else MediaType.ALL
        } ?: MediaType.PHOTO
    }

    override fun onResume() {
        super.onResume()
        updateCounterText()
        updateSelectionButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            val countWithoutStatus = FileUploadRepository.instance.getWithoutStatus(Status.COMPLETED).await()
            // A null or empty result deletes all uploads at once; otherwise the dialog below
            // decides what happens next.
            if(countWithoutStatus != null && countWithoutStatus.isNotEmpty()){
                context?.let { ctx ->
                    AlertDialog.Builder(ctx, R.style.MyDialogTheme).apply {
                        setTitle(R.string.confirm_dialog_clear_queue_title)
                        setMessage(R.string.confirm_dialog_clear_queue_description)
                        setPositiveButton(
                            getString(R.string.mem_cancel),
                            DialogClickListener2(ctx, this@GalleryFragment, 2)
                        ).setNegativeButton(
                            getString(R.string.mem_proceed),
                            ClickListener2(2)
                        )
                        // Non-cancelable, so it can only be closed through one of its two buttons.
                        setCancelable(false)
                        create()
                        show()
                    }
                }
            }
            else
                FileUploadRepository.instance.deleteAllUploads()
        }

        viewModel.let {
            // Each emission replaces the adapter's items wholesale, and selectedPosition becomes 0
            // the first time a non-empty list arrives; selectedIds is left as it is.
            observeLiveData(it.images,this,{ items->
                if (selectedPosition == -1){
                    items.getOrNull(0)?.let {
                        selectedPosition = 0
                    }
                }
                adapter.items.clear()
                adapter.items.addAll(items)
                adapter.notifyDataSetChanged()
                updateCounterText()
            })
        }

        binding.rvGallery.let {
            it.adapter = adapter
            it.layoutManager = GridLayoutManager(it.context,4)
            // Adds 1 dp of spacing between cells, converted to pixels for the current context.
            it.addItemDecoration(SpacingItemDecoration2(1.dpToPx(it.context)))

            adapter.onItemClickListener = { userMedia, _, position ->
                if (selectedIds.contains(position)){
                    // Example: with picks [7, 2, 9], tapping 2 gives removedIndex 1, clears item
                    // 2, lowers item 9's rank from 3 to 2 and leaves [7, 9] with selectedPosition
                    // 9.
                    val removedIndex = selectedIds.indexOf(position)
                    adapter.items.getOrNull(position)?.also {
                        it.isSelected = false
                        it.selectedCount = 0
                    }
                    for (x in removedIndex+1..selectedIds.size-1){
                        adapter.items.getOrNull (selectedIds[x])?.also {
                            it.selectedCount = it.selectedCount - 1
                        }
                        adapter.notifyItemChanged(selectedIds[x])
                    }
                    // On a List of Int, remove removes the matching value, not the element at that
                    // index.
                    selectedIds.remove(position)
                    adapter.notifyItemChanged(position)
                    if (selectedIds.isNotEmpty())
                        selectedPosition = selectedIds.last()
                }
                else {
                    // Once five items are picked, taps on unpicked items are ignored.
                    if (selectedIds.size < 5) {
                        selectedIds.add(position)
                        adapter.items.getOrNull (position)?.also {
                            it.isSelected = true
                            // The rank is the list size after adding, so the first pick shows 1.
                            it.selectedCount = selectedIds.size
                        }
                        adapter.notifyItemChanged(position)
                        selectedPosition = position
                    }
                }
                updateCounterText()
                updateSelectionButton()
            }

            binding.fab.setClickListener{
                when {
                    // With one pick, selectedPosition points at that pick, so its path is posted
                    // on its own; with no picks, neither branch runs.
                    selectedIds.size == 1 -> {
                        adapter.items.getOrNull(selectedPosition)?.path?.also{
                            viewModel?.showingLiveData?.postValue(it)
                        }
                    }
                    selectedIds.size > 1 -> {
                        val list = ArrayList<String>()
                        // Paths are gathered in pick order, and picks without an item or path are
                        // skipped.
                        for (id in selectedIds){
                            adapter.items.getOrNull(id)?.path?.also{
                                list.add(it)
                            }
                        }
                        viewModel?.mediaLiveData?.postValue(list)
                    }
                }
            }
        }
    }

}
