/*
 * Drives MainActivity through its screens under Robolectric, with the user preferences seeded
 * first and stats written straight through activity.add. Each test starts with start or startAs.
 * It then moves around with open, openRow, back and menu, each of which acts and then runs the
 * main looper so fragment transactions finish before top reads the shown fragment. Lists are
 * compared through rows, which reads only rows laid out on screen. The helpers search, select and
 * swipe act on the toolbar search view, the spinners and the list's swipe callback, and then let
 * the looper settle.
 */
package de.torvivex.marshmellowtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import db.DBStat;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void startOpensSetupOnTopOnlyWithoutSavedUser() throws Exception {
        // With no saved "userdata", the setup page is on top and is the only back stack entry.
        MainActivity activity = start();
        assertTrue(top(activity) instanceof FragSetup);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // startAs saves a user before starting, so the same launch leads to the start screen
        // instead.
        assertTrue(top(startAs("MALE", 70)) instanceof FragStart);
    }

    @Test
    public void startScreenLeadsToFoodActivitiesStatisticsAndSetup() throws Exception {
        MainActivity activity = startAs("MALE", 70);
        assertTrue(open(activity, R.id.btnCategories) instanceof FragCategories);
        back(activity);
        assertTrue(open(activity, R.id.btnSports) instanceof FragSports);
        back(activity);
        assertTrue(open(activity, R.id.btnStats) instanceof FragStats);
        back(activity);
        // Setup is reached through the options menu, not through a start-screen button.
        menu(activity, R.id.action_setup);
        assertTrue(top(activity) instanceof FragSetup);
    }

    @Test
    public void setupSavesGenderAndWeightAsUserJson() throws Exception {
        MainActivity activity = start();
        View setup = top(activity).getView();
        Spinner weight = (Spinner) setup.findViewById(R.id.spinnerWeight);
        // There are 31 entries from 50 to 200 kg, so the step is 5 kg: (200 − 50) / 5 + 1 = 31.
        assertEquals(31, weight.getCount());
        assertEquals("50 kg", weight.getItemAtPosition(0));
        assertEquals("200 kg", weight.getItemAtPosition(30));

        // One toggle turns the default gender into FEMALE, and position 4 is 50 + 4 × 5 = 70 kg.
        setup.findViewById(R.id.toggleGender).performClick();
        select(weight, 4);
        // The prefs are read only after back, so the test expects the JSON to be written by the
        // time setup is left.
        back(activity);
        JSONObject user = new JSONObject(prefs().getString("userdata", null));
        assertEquals("FEMALE", user.getString("gender"));
        assertEquals(70, user.getInt("weight"));

        // Reopening setup checks that the saved values load back: the toggle is selected for
        // FEMALE and the spinner sits at position 4.
        menu(activity, R.id.action_setup);
        setup = top(activity).getView();
        assertTrue(setup.findViewById(R.id.toggleGender).isSelected());
        assertEquals(4, ((Spinner) setup.findViewById(R.id.spinnerWeight)).getSelectedItemPosition());
    }

    @Test
    public void categoriesShowTheirImagesAndFollowTheSearch() throws Exception {
        MainActivity activity = startAs("MALE", 70);
        RecyclerView list = list(open(activity, R.id.btnCategories));
        assertEquals(asList("Fruit", "Vegetables", "Bakery", "Drinks"), rows(list));
        // Each image is compared by the resource id its drawable was created from, in list order.
        int[] images = {R.drawable.cat1, R.drawable.cat2, R.drawable.cat3, R.drawable.cat4};
        for (int i = 0; i < 4; i++) {
            ImageView image = (ImageView) list.getChildAt(i).findViewById(R.id.image);
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }

        // "Veg" matches only "Vegetables". The empty query is checked by adapter count, not by
        // shown rows.
        search(activity, "Veg");
        assertEquals(asList("Vegetables"), rows(list));
        search(activity, "");
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void productsShowKcalPerUnitAndFollowTheSearch() throws Exception {
        MainActivity activity = startAs("MALE", 70);
        // Row 2 of the categories is Bakery, whose products show kcal per 100 g or per piece.
        RecyclerView list = list(openRow(activity, open(activity, R.id.btnCategories), 2));
        assertEquals(asList("Wholemeal bread 247 kcal/100g", "Bread roll 135 kcal/1 piece", "Croissant 230 kcal/1 piece"), rows(list));

        search(activity, "roll");
        assertEquals(asList("Bread roll 135 kcal/1 piece"), rows(list));
        // Matching ignores case: lowercase "c" finds "Croissant", and neither of the other names
        // contains a c.
        search(activity, "c");
        assertEquals(asList("Croissant 230 kcal/1 piece"), rows(list));
        search(activity, "");
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void addCaloriesStoresTodaysStatForTheChosenAmountAndGoesBack() throws Exception {
        MainActivity activity = startAs("MALE", 70);
        // Opens Bakery and then its first product, wholemeal bread at 247 kcal per 100 g, whose
        // add page has 100 g preselected.
        View add = openRow(activity, openRow(activity, open(activity, R.id.btnCategories), 2), 0).getView();
        Spinner amount = (Spinner) add.findViewById(R.id.spinner);
        assertEquals("100 g", amount.getSelectedItem());
        assertEquals(" = 247 kcal", value(add));
        // Position 0 is 50 g: 247 × 0.5 = 123.5, shown as 123, so the fraction is dropped.
        // Position 3 is 300 g: 247 × 3 = 741, the value that gets stored.
        select(amount, 0);
        assertEquals("50.0 g", amount.getSelectedItem());
        assertEquals(" = 123 kcal", value(add));
        select(amount, 3);
        assertEquals(" = 741 kcal", value(add));

        // After adding, the app returns to the product list, and today's stats hold one entry with
        // the chosen amount text and its calories.
        add.findViewById(R.id.btnAdd).performClick();
        settle(500);
        assertTrue(top(activity) instanceof FragProducts);
        assertEquals(asList("Wholemeal bread (300 g) 741"), today(activity));
    }

    @Test
    public void activitiesShowKcalPerHourForTheUsersWeightAndFollowTheSearch() throws Exception {
        MainActivity activity = startAs("MALE", 84);
        RecyclerView list = list(open(activity, R.id.btnSports));
        assertEquals("Activities", title(activity));
        assertEquals(asList("Running 840.0 kcal / h", "Cycling 600.0 kcal / h", "Swimming 600.0 kcal / h",
                "Badminton 384.0 kcal / h", "Walking 300.0 kcal / h"), rows(list));

        search(activity, "Swim");
        assertEquals(asList("Swimming 600.0 kcal / h"), rows(list));
        search(activity, "");
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void addActivityStoresNegativeKcalForDurationAndWeightFactor() throws Exception {
        // The 24 durations go in 10-minute steps from 00:10 to 04:00 h (24 × 10 = 240 min). The
        // default 00:20 h is position 1 and position 2 is 00:30 h. Activities are shown and stored
        // as negative kcal.
        MainActivity activity = startAs("FEMALE", 70);
        View add = openRow(activity, open(activity, R.id.btnSports), 0).getView();
        assertEquals("Running", title(activity));
        Spinner duration = (Spinner) add.findViewById(R.id.spinner);
        assertEquals(24, duration.getCount());
        assertEquals("00:10 h", duration.getItemAtPosition(0));
        assertEquals("04:00 h", duration.getItemAtPosition(23));
        assertEquals("00:20 h", duration.getSelectedItem());
        assertEquals(" = -212 kcal", value(add));
        select(duration, 0);
        assertEquals(" = -103 kcal", value(add));
        select(duration, 2);
        assertEquals(" = -322 kcal", value(add));

        add.findViewById(R.id.btnAdd).performClick();
        settle(500);
        // After adding, the app is back on the activities list.
        assertTrue(top(activity) instanceof FragSports);
        assertEquals(asList("Running (00:30 h) -322"), today(activity));
    }

    @Test
    public void statisticsSumEachDateAndSwipeDeletesThatDate() throws Exception {
        // addStats puts two entries on the first date and one on the second.
        MainActivity activity = startAs("MALE", 70);
        addStats(activity);
        RecyclerView list = list(open(activity, R.id.btnStats));
        assertEquals("Statistics", title(activity));
        // Each row is the sum for its date: 104 + (−231) = −127 for the first date and 64 for the
        // second.
        assertEquals(asList("01.03.2024 -127 kcal", "02.03.2024 64 kcal"), rows(list));

        // Swiping a date row deletes every entry of that date: afterwards statDetails for it is
        // empty, while the other date keeps its one entry.
        swipe(list, 0);
        assertEquals(asList("02.03.2024 64 kcal"), rows(list));
        assertEquals(0, activity.statDetails("01.03.2024").size());
        assertEquals(1, activity.statDetails("02.03.2024").size());
    }

    @Test
    public void statisticsShowEmptyViewWithoutEntriesAndAgainAfterTheLastSwipe() throws Exception {
        MainActivity activity = startAs("MALE", 70);
        // With no stats at all, the stats page shows its empty view.
        assertEquals(View.VISIBLE, open(activity, R.id.btnStats).getView().findViewById(R.id.emptyView).getVisibility());
        back(activity);

        activity.add(new DBStat(0, "01.03.2024", 52, "Apple", "100 g"));
        View stats = open(activity, R.id.btnStats).getView();
        assertEquals(View.GONE, stats.findViewById(R.id.emptyView).getVisibility());
        // Swiping away the only date brings the empty view back and leaves no stats in the
        // database.
        swipe((RecyclerView) stats.findViewById(R.id.recycler), 0);
        assertEquals(View.VISIBLE, stats.findViewById(R.id.emptyView).getVisibility());
        assertEquals(0, activity.stats().size());
    }

    @Test
    public void dayDetailsListEntriesAndSwipeDeletesOnlyThatEntry() throws Exception {
        MainActivity activity = startAs("MALE", 70);
        addStats(activity);
        // Opening the first date lists its entries, with the date as the page title.
        RecyclerView list = list(openRow(activity, open(activity, R.id.btnStats), 0));
        assertEquals("01.03.2024", title(activity));
        assertEquals(asList("Apple (200 g) 104 kcal", "Running (00:20 h) -231 kcal"), rows(list));

        // Swiping here removes only the Apple entry, so back on the stats list that date's sum
        // falls from −127 to −231.
        swipe(list, 0);
        assertEquals(asList("Running (00:20 h) -231 kcal"), rows(list));
        back(activity);
        assertEquals(asList("01.03.2024 -231 kcal", "02.03.2024 64 kcal"), rows(list(top(activity))));
    }

    @Test
    public void homeGoesBackAndEachPageSetsItsTitle() throws Exception {
        MainActivity activity = startAs("MALE", 70);
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Calories", title(activity));
        // The start screen clears the home-as-up flag, and deeper pages set it.
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        openRow(activity, openRow(activity, open(activity, R.id.btnCategories), 0), 0);
        assertEquals("Apple", title(activity));
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Each home press pops one page: from product "Apple" to category "Fruit", then to "Food",
        // then to the start screen "Calories".
        menu(activity, android.R.id.home);
        assertEquals("Fruit", title(activity));
        menu(activity, android.R.id.home);
        assertEquals("Food", title(activity));
        menu(activity, android.R.id.home);
        assertEquals("Calories", title(activity));
        assertTrue(top(activity) instanceof FragStart);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsStatsInSecondPaneAndNavigatesThere() throws Exception {
        MainActivity activity = startAs("MALE", 70);
        activity.add(new DBStat(0, "01.03.2024", 52, "Apple", "100 g"));
        assertTrue(shown(activity, R.id.content) instanceof FragStart);
        assertTrue(shown(activity, R.id.content2) instanceof FragStats);

        // On a tablet, navigation replaces only content2, and the start screen stays in content.
        assertTrue(open(activity, R.id.btnCategories) instanceof FragCategories);
        assertTrue(shown(activity, R.id.content) instanceof FragStart);
        back(activity);
        // After back, the second pane shows the stats again, including the entry added after
        // start.
        assertEquals(asList("01.03.2024 52 kcal"), rows(list(shown(activity, R.id.content2))));
    }

    /**
     * These are the app's shared preferences under its package name; startAs and the setup test
     * use their "userdata" key.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("de.torvivex.marshmellowtest", Context.MODE_PRIVATE);
    }

    private static MainActivity startAs(String gender, int weight) throws Exception {
        // commit writes before returning, unlike apply, so the activity started next already reads
        // this user.
        prefs().edit().putString("userdata", "{\"gender\":\"" + gender + "\",\"weight\":" + weight + "}").commit();
        return start();
    }

    private static void addStats(MainActivity activity) {
        activity.add(new DBStat(0, "01.03.2024", 104, "Apple", "200 g"));
        activity.add(new DBStat(0, "02.03.2024", 64, "Milk", "100 ml"));
        activity.add(new DBStat(0, "01.03.2024", -231, "Running", "00:20 h"));
    }

    private static List<String> today(MainActivity activity) {
        List<String> stats = new ArrayList<>();
        // Uses the current day in the dd.MM.yyyy form the stats use, so entries added through the
        // UI during the test are found.
        for (DBStat stat : activity.statDetails(new SimpleDateFormat("dd.MM.yyyy").format(new Date())))
            stats.add(stat.action() + " (" + stat.amount() + ") " + stat.calories());
        return stats;
    }

    private static CharSequence title(MainActivity activity) {
        return activity.getSupportActionBar().getTitle();
    }

    private static Fragment shown(MainActivity activity, int pane) {
        return activity.getSupportFragmentManager().findFragmentById(pane);
    }

    private static Fragment top(MainActivity activity) {
        // On tablets, the pages a test navigates to show in content2 beside the start screen; on
        // phones they all replace each other in content.
        return shown(activity, activity.isTablet() ? R.id.content2 : R.id.content);
    }

    private static Fragment open(MainActivity activity, int button) throws Exception {
        // Buttons are looked up in the content pane, so this works only while the start screen is
        // shown there.
        shown(activity, R.id.content).getView().findViewById(button).performClick();
        settle(500);
        return top(activity);
    }

    private static Fragment openRow(MainActivity activity, Fragment from, int row) throws Exception {
        // Clicks a laid-out child rather than an adapter position, so the row has to be visible.
        list(from).getChildAt(row).performClick();
        settle(500);
        return top(activity);
    }

    private static void back(MainActivity activity) throws Exception {
        // Calls onBackPressed directly instead of sending a key event.
        activity.onBackPressed();
        settle(500);
    }

    private static void menu(MainActivity activity, int item) throws Exception {
        // Robolectric delivers the id as a selected options item, which also works for
        // android.R.id.home.
        shadowOf(activity).clickMenuItem(item);
        settle(500);
    }

    private static void select(Spinner spinner, int position) throws Exception {
        // settle lets the selection listener run and update txtValue before the tests read it.
        spinner.setSelection(position);
        settle(200);
    }

    private static String value(View add) {
        return ((TextView) add.findViewById(R.id.txtValue)).getText().toString();
    }

    private static RecyclerView list(Fragment fragment) throws Exception {
        // Settles first, so the adapter's rows are laid out before anyone reads them.
        settle(200);
        return (RecyclerView) fragment.getView().findViewById(R.id.recycler);
    }

    /**
     * The texts of each shown row, joined by blanks.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            String text = "";
            // Only direct TextView children are read; text inside nested groups is skipped, and a
            // row with no text views gives an empty string.
            for (int j = 0; j < row.getChildCount(); j++)
                if (row.getChildAt(j) instanceof TextView)
                    text += " " + ((TextView) row.getChildAt(j)).getText();
            rows.add(text.trim());
        }
        return rows;
    }

    private static void search(MainActivity activity, String query) throws Exception {
        // The search item sits on the support Toolbar with id action_bar. Expanding it creates the
        // SearchView, and passing false sets the query without submitting it, so filtering has to
        // follow the text change alone.
        MenuItem item = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
        settle(200);
    }

    /**
     * Fires the list's swipe callback on a row, as a left swipe ends.
     */
    private static void swipe(RecyclerView list, int row) throws Exception {
        // The ItemTouchHelper is found among the list's item decorations, where it registers once
        // it is attached.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The callback sits in the private field mCallback and is read by reflection;
                // getDeclaredField throws NoSuchFieldException if the library names it
                // differently.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.findViewHolderForAdapterPosition(row), ItemTouchHelper.LEFT);
            }
        }
        // Lets the deletion and the list update run on the looper.
        settle(200);
    }
}
