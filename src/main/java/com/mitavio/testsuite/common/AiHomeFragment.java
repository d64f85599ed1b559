/*
 * Shows the home list of placements. After the view is created, a task on TaskExecutors.executor
 * gets the app key's "inspector" document from SessionManager and parses it into DataHolder's
 * shared instance. It then posts showPlacements to the main handler. showPlacements sets a
 * PlacementAdapter over DataHolder's placements, with this fragment as its callback, and reveals
 * the host activity's app bar. If any exception is thrown while getting or parsing the document,
 * it is logged and a toast is shown instead, and the list gets no adapter.
 */
package com.mitavio.testsuite.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.adinspector.activities.TsAiHomeActivity;

/**
 * The inspector's home list (also called the placement list): loads the app key's placements from
 * the backend into DataHolder off the main thread, then lists them and reveals the app bar.
 */
public class AiHomeFragment extends Fragment implements PlacementAdapter.Callback {
    public RecyclerView recyclerView;

    public static AiHomeFragment newInstance() {
        return new AiHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.layout.adts_ai_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(ResourceIds.id.adts_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The application context is taken before the task starts, so the background work never
        // has to ask the activity for it.
        final Context context = getActivity().getApplicationContext();
        TaskExecutors.executor.execute(() -> {
            try {
                DataHolder.Holder.INSTANCE.load(SessionManager.getInstance().get(context, "inspector"));
                AdLauncher.mainHandler.post(this::showPlacements);
            } catch (Exception e) {
                Logger.error("Loading the placements failed: " + e.getMessage());
                AdLauncher.mainHandler.post(() -> SuiteController.showToast(ResourceIds.string.adts_load_failed));
            }
        });
    }

    public void showPlacements() {
        // The screen may have closed while loading.
        if (!(getActivity() instanceof TsAiHomeActivity)) {
            return;
        }
        // Reads the placements field at this moment; load replaces the whole list, so the adapter
        // gets the list from the latest finished load.
        recyclerView.setAdapter(new PlacementAdapter(DataHolder.Holder.INSTANCE.placements, this));
        ((TsAiHomeActivity) getActivity()).showAppBar();
    }
}
