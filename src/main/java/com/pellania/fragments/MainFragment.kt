package com.pellania.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.R

/** The video editor, the graph's start destination. */
class MainFragment : Fragment() {

    fun getMainActivity() = requireActivity() as MainActivity


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMainActivity().run {
            currentFragment = this@MainFragment
            setBackVisible(false)
            setTitleRes(R.string.editor_title)
        }
    }

    /** Back on the editor leaves the app. */
    fun onReady() {
        getMainActivity().finish()
    }
}
