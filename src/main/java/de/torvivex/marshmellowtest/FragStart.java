/*
 * Start screen whose three buttons and setup menu item only forward to the host activity through
 * NavDelegate. onAttach takes the delegate from the context, so the host must implement it; each
 * onResume then hides the back button and sets the app name as title. Click handlers rely on
 * onAttach having run before any view is used.
 */
package de.torvivex.marshmellowtest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Start screen: leads to the food categories, the activities and the statistics, and its action
 * bar item opens the setup.
 */
public class FragStart extends Fragment {
    public static String TAG = FragStart.class.getName();

    /**
     * Builds with no arguments, so no bundle is attached.
     */
    public static FragStart Instance() {
        FragStart frag = new FragStart();
        return frag;
    }

    private NavDelegate navDelegate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a ClassCastException naming the host, rather than later with a
        // null delegate.
        try {
            navDelegate = (NavDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement NavDelegate");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called and the setup item would
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, not once, so the bar is right again whenever this screen returns to
        // the front.
        if (navDelegate != null)
            navDelegate.setBackButtonEnabled(false);
        if (navDelegate != null)
            navDelegate.setPageTitle(getActivity().getString(R.string.app_name));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_start, container, false);
        root.findViewById(R.id.btnCategories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navDelegate.showCategories();
            }
        });
        root.findViewById(R.id.btnSports).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navDelegate.showSports();
            }
        });
        root.findViewById(R.id.btnStats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navDelegate.showStats();
            }
        });
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_start, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the setup item is handled; every item still ends with the superclass result.
        switch (item.getItemId()) {
            case R.id.action_setup:
                navDelegate.showSetup();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
