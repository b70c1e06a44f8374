/*
 * Shows the favorites screen, which here only inflates its layout through view binding. The
 * binding is dropped in onDestroyView, so the fragment holds no views after its view is gone. The
 * binding getter is therefore usable only between those two callbacks.
 */
package com.privovio.momdadstory.views.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.privovio.momdadstory.databinding.FragmentFavoriteBinding

class FavoriteFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = FavoriteFragment()
    }

    private var _binding: FragmentFavoriteBinding? = null
    private val binding get() = _binding!!

    /**
     * Inflate the layout of this fragment
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFavoriteBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Release the binding when the view is destroyed
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
