/*
 * Base for fragments nested in a station details screen: onAttach records a StationDetailsFragment
 * parent if there is one, then onCreate builds the preference manager only in that case and takes
 * the GlobalAccess singleton. Subclasses supply loadData, initView and the progressContainer that
 * showProgress and dismissProgress toggle.
 */
package com.peltemex.skymet.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.peltemex.skymet.persistance.PreferenceManager;
import com.peltemex.skymet.utils.GlobalAccess;

public abstract class BaseFragment extends Fragment {

    protected String station_title;
    protected RelativeLayout progressContainer;
    protected PreferenceManager preferenceManager;
    protected GlobalAccess globalAccess;
    protected StationDetailsFragment stationDetailsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onAttach runs before onCreate, so the parent is already known here; without that parent
        // preferenceManager stays null.
        if(stationDetailsFragment != null)
            preferenceManager = new PreferenceManager(getActivity());
        globalAccess = GlobalAccess.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Fragment fragParent = getParentFragment();
        if(fragParent != null && fragParent instanceof StationDetailsFragment)
            this.stationDetailsFragment = (StationDetailsFragment) fragParent;
    }

    public abstract void loadData();

    abstract  View initView(LayoutInflater inflater);

    /**
     * function to show loading progress
     */
    protected void showProgress(){
        // Both progress methods do nothing until a subclass assigns progressContainer.
        if(progressContainer != null){
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * function to dismiss loading progress
     */
    protected void dismissProgress(){
        if(progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }
}
