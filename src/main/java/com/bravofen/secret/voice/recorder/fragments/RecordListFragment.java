/*
 * Builds the recording list from a RecyclerView, a LinearLayoutManager and a FileViewerAdapter.
 * The adapter receives the activity, the layout manager and this fragment. updateWelcomeMessage
 * shows the welcome text only while the adapter has no items. MainActivity reaches the adapter
 * through getAdapter to drive its menu.
 */
package com.bravofen.secret.voice.recorder.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravofen.secret.voice.recorder.R;
import com.bravofen.secret.voice.recorder.adapters.FileViewerAdapter;

/**
 * The list of recordings, one card each, with a welcome text while there is none.
 */
public class RecordListFragment extends Fragment {

    private FileViewerAdapter adapter;
    private View welcomeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_list, container, false);
        welcomeText = view.findViewById(R.id.welcome_text);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created only here, so getAdapter and updateWelcomeMessage are usable only
        // once the view exists.
        adapter = new FileViewerAdapter(getActivity(), layoutManager, this);
        recyclerView.setAdapter(adapter);
        // Called after setAdapter, so the first check uses the adapter's count from the database.
        updateWelcomeMessage();
        return view;
    }

    public FileViewerAdapter getAdapter() {
        return adapter;
    }

    public void updateWelcomeMessage() {
        // With zero items the text is visible; with one or more it is GONE, taking no space.
        welcomeText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
