/*
 * Shows a full-screen, transparent dialog that pages through a list of photo URLs. newInstance
 * packs the URLs and a starting index into the arguments bundle. onCreateView inflates the
 * binding, reads the URLs back and calls initView, which attaches PhotoViewerAdapter to the
 * ViewPager2, refreshes the title on each page change and jumps to the starting index. onStart
 * then stretches the window to fill its parent. The binding may only be used between onCreateView
 * and onDestroyView.
 */
package com.privovio.momdadstory.views.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.LayoutPhotoViewerBinding

/**
 * Dialog for viewing photos
 */
class PhotoViewerDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_PHOTO_URLS = "photo urls"

        private const val ARG_SELECTED_POSITION = "selected position"

        /**
         * The URLs are stored as a String array to match the getStringArray read in onCreateView;
         * selectedPosition defaults to the first photo.
         */
        fun newInstance(photoUrls: List<String>, selectedPosition: Int = 0): PhotoViewerDialogFragment {
            val args = Bundle().apply {
                putStringArray(ARG_PHOTO_URLS, photoUrls.toTypedArray())
                putInt(ARG_SELECTED_POSITION, selectedPosition)
            }
            return PhotoViewerDialogFragment().apply {
                arguments = args
            }
        }
    }

    private var _binding: LayoutPhotoViewerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null at those
     * times.
     */
    private val binding get() = _binding!!

    private lateinit var photoUrls: Array<String>

    /**
     * Inflate the layout, read the photo urls from the arguments and set up the views
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LayoutPhotoViewerBinding.inflate(inflater, container, false)

        // This must run before initView, which hands photoUrls to the adapter. Missing arguments
        // give an empty array and an empty pager rather than an uninitialized lateinit.
        photoUrls = arguments?.getStringArray(ARG_PHOTO_URLS) ?: emptyArray()
        initView()
        return binding.root
    }

    /**
     * Release the binding when the view is destroyed
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Make the dialog window transparent and full screen
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // This is done in onStart because the dialog's window exists by then; MATCH_PARENT on both
        // axes makes the dialog full screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Set up the back button, the photo pager and its title text
     */
    private fun initView() {
        binding.backButton.setOnClickListener {
            dismiss()
        }
        binding.photoViewPager2.adapter = PhotoViewerAdapter(photoUrls)
        binding.photoViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Position is zero-based, so the second of three photos shows as picture（2/3）.
                binding.titleTextView.text = "${getString(R.string.picture)}（${position + 1}/${photoUrls.size}）"
            }
        })
        val selectedPosition = arguments?.getInt(ARG_SELECTED_POSITION, 0) ?: 0
        // An index past the end is ignored. For example, with three URLs and position 5, the pager
        // stays on the first photo.
        if (selectedPosition < (binding.photoViewPager2.adapter?.itemCount ?: 0)) {
            binding.photoViewPager2.currentItem = selectedPosition
        }
    }

    /**
     * Photo View Pager Adapter
     */
    class PhotoViewerAdapter(val data: Array<String>) : RecyclerView.Adapter<OriginalPhotoViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OriginalPhotoViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_original_photo, parent, false)
            return OriginalPhotoViewHolder(view)
        }

        /**
         * Each page is bound to one URL, so the page count equals the number of URLs.
         */
        override fun getItemCount() = data.size

        override fun onBindViewHolder(holder: OriginalPhotoViewHolder, position: Int) {
            holder.bindTo(data[position])
        }
    }
}
