/*
 * Lets the user log time spent on a sport as burned calories. The sport id travels in the fragment
 * arguments, and onCreate loads the sport through the host's database delegate, which onAttach
 * sets along with the navigation and user delegates. The spinner offers durations in ten-minute
 * steps. The calories shown and stored scale the sport's base value by the chosen duration, make
 * it negative, and weight it by the user's factor. Add stores a dated stat, may show an
 * interstitial, and goes back.
 */
package de.torvivex.marshmellowtest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import db.DBDelegate;
import db.DBSport;
import db.DBStat;

import java.util.ArrayList;

public class FragAddSport extends Fragment {
    public static String TAG = FragAddSport.class.getName();

    /**
     * Puts the sport id in the arguments, so onCreate can load the sport again when the fragment
     * is recreated.
     */
    public static FragAddSport Instance(int sportId) {
        FragAddSport frag = new FragAddSport();
        Bundle arguments = new Bundle();
        arguments.putInt("sportId", sportId);

        frag.setArguments(arguments);
        return frag;
    }

    private DBSport sport;
    private DBDelegate dbDelegate;
    private NavDelegate navDelegate;
    private UserDelegate userDelegate;

    /**
     * Attaching throws a ClassCastException unless the host implements DBDelegate, NavDelegate and
     * UserDelegate.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            dbDelegate = (DBDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement DBDelegate");
        }
        try {
            navDelegate = (NavDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement NavDelegate");
        }
        try {
            userDelegate = (UserDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement UserDelegate");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        // Without arguments, sport stays null and onCreateView wires no values or listeners.
        if (args != null) {
            int sportId = args.getInt("sportId");
            sport = dbDelegate.sport(sportId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (navDelegate != null)
            navDelegate.setBackButtonEnabled(true);
        if (navDelegate != null)
            navDelegate.setPageTitle(sport.sport());
        ((MainActivity) getActivity()).loadInterstitial("sports");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_addsports, container, false);
        final TextView txtValue = (TextView) root.findViewById(R.id.txtValue);
        Button btnAdd = (Button) root.findViewById(R.id.btnAdd);
        final Spinner spinner = (Spinner) root.findViewById(R.id.spinner);
        if (sport != null) {
            txtValue.setText(String.valueOf(sport.calories()));
            // The user is read once here, so every later calculation uses the weight factor that
            // was current when the view was built.
            final User user = userDelegate.get();
            setSpinner(spinner);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Spinner index 0 is ten minutes, so position + 1 is the number of ten-minute
                    // steps.
                    txtValue.setText(" = " + calcCals(position + 1, sport.calories(), user) + " kcal");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Preselects index 1, which is twenty minutes.
            spinner.setSelection(1, true);
            final DateConverter convert = new DateConverter();
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores a stat with id 0, today's date, the negative calorie value, the sport
                    // name, and the duration label.
                    if (dbDelegate != null)
                        dbDelegate.add(new DBStat(0, convert.getDateString(), calcCals(spinner.getSelectedItemPosition() + 1, sport.calories(), user), sport.sport(), spinner.getSelectedItem().toString()));
                    if (((MainActivity) getActivity()).showInterstitial("sports"))
                        ((MainActivity) getActivity()).loadInterstitial("sports");
                    if (navDelegate != null)
                        navDelegate.goBack();
                }
            });
        }
        return root;
    }

    /**
     * Takes the step count's percentage of basecal, truncates it, negates it, then applies the
     * user's weight factor. For id 3, basecal 600 and factor 1: percent is 50, timeBased is -300,
     * and the result is -300.
     */
    private int calcCals(int id, int basecal, User user) {
        int percent = percentForId(id);
        int timeBased = (int) (percent * basecal / 100.0f) * (-1);
        return (int) (timeBased * user.weightFactor());
    }

    /**
     * Six steps, sixty minutes, give 100. Integer division truncates, so id 1 gives 16 instead of
     * 16.67.
     */
    private int percentForId(int id) {
        return (id * 100) / 6;
    }

    /**
     * Formats i ten-minute steps as hh:mm, so 9 gives 90 minutes, "01:30 h". Only i = 0 yields
     * null, and setSpinner never passes 0.
     */
    private String idToMin(int i) {
        int min = i * 10;
        int h = min / 60;
        int m = min - (h * 60);
        return h == 0 && min == 0 ? null : String.format("%02d", h) + ":" + String.format("%02d", m) + " h";
    }

    /**
     * Lists 24 durations from 00:10 h to 04:00 h, where index k means k+1 steps.
     */
    private void setSpinner(Spinner spinner) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 1; i < 25; i++) {
            list.add(idToMin(i));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinnerlayout_sports_arrow, R.id.text, list);
        dataAdapter.setDropDownViewResource(R.layout.spinnerlayout_sports);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * The home button navigates back, and the superclass result is still returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (navDelegate != null)
                    navDelegate.goBack();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
