/*
 * Hosts the whole app in one activity, which acts as database facade, navigation controller, user
 * store and the listener for ads, news and in-app billing. Fragments call back through the
 * DBDelegate, NavDelegate and UserDelegate methods; these either forward to a DatabaseHelper
 * opened on first use or swap fragments into one pane on phones or a second pane on tablets. On
 * each resume the start counter is bumped and billing setup runs, and the billing error or
 * available callback then starts news and banner ads. A purchased remove_ads product sets
 * areAdsRemoved, which gates banners, interstitials, news and the menu item.
 */
package de.torvivex.marshmellowtest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import db.DBCategory;
import db.DBDelegate;
import db.DBProduct;
import db.DBSport;
import db.DBStat;
import db.DBUnit;
import db.DatabaseHelper;

import de.torvivex.ads.DefaultBannerConfig;
import de.torvivex.ads.enums.ErrorCode;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.AdLoadingView;
import de.torvivex.ads.interfaces.BannerConfig;
import de.torvivex.iab.GoogleInAppManager;
import de.torvivex.inapp.InAppError;
import de.torvivex.inapp.InAppManager;
import de.torvivex.inapp.InAppProduct;
import de.torvivex.inapp.InAppPurchase;
import de.torvivex.inapp.ProductListener;
import de.torvivex.inapp.ProductManager;
import de.torvivex.inapp.products.NonConsumable;
import de.torvivex.news.News;
import de.torvivex.news.NewsDialog;
import de.torvivex.utilslib.market.Market;
import de.torvivex.utilslib.startcounter.StartCounter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements DBDelegate, NavDelegate, AdListener, UserDelegate, ProductListener, News.NewsListener {

    /**
     * Number of counted starts needed before allowAds lets ads and news through; with 1, they are
     * allowed as soon as the counter reports one start.
     */
    private static final int FREESTARTS = 1;
    /**
     * Parallel arrays of enter and exit animations; addFragment uses the same random index in
     * both, so the two must stay equal in length and aligned by position.
     */
    private int [] inAnims = {R.anim.frag_in };
    private int [] outAnims = { R.anim.frag_out };
    /**
     * Read from the isTablet boolean resource; it decides the orientation, the two-pane layout and
     * which container resId returns.
     */
    private boolean isTablet;
    private DatabaseHelper dbHelper;
    private AdManager adManager;
    private StartCounter startCounter;

    /**
     * Changed only in onInAppPremium; read by allowAds and onPrepareOptionsMenu.
     */
    private boolean areAdsRemoved = false;
    private ProductManager productManager;
    /**
     * True after onInAppError until onInAppAvailable clears it; while set, the remove-ads menu
     * item shows a toast instead of starting a purchase.
     */
    private boolean hasInAppError = false;
    private final static Market market = Market.GOOGLE;

    /**
     * Non-consumable product with the store id remove_ads; it carries no extra data, so
     * onAdditionalData ignores its input.
     */
    public static class RemoveAdsProduct extends NonConsumable {
        public RemoveAdsProduct() {
            super("remove_ads");
        }

        @Override
        public void onAdditionalData(String s) {

        }
    }

    /**
     * The single instance registered with ProductManager in onCreate and passed to purchase;
     * onInAppPremium checks it with ==, so this same object must be used throughout.
     */
    private RemoveAdsProduct buyRemoveAds = new RemoveAdsProduct();

    private static final String BASEKEY = "YOUR_PLAY_LICENSE_KEY";

    private static final String TAG = MainActivity.class.getSimpleName();
    private Random random = new Random();

    /**
     * The same News instance that fetches the data is later passed to NewsDialog.
     */
    private News newsBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape and phones to portrait, each still following the sensor
        // between its two rotations.
        isTablet = getResources().getBoolean( R.bool.isTablet );
        setRequestedOrientation( isTablet ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT  );

        setContentView(R.layout.activity_main);


        {
            // setup ads & news
            newsBox = new News();


            adManager = new AdManager(this);

            startCounter = new StartCounter(this);

            // Billing is wired up here, but setup waits until onResume; ProductManager reports
            // back through this activity's ProductListener methods.
            List<InAppManager> managers = new ArrayList<InAppManager>();
            managers.add(new GoogleInAppManager(this, BASEKEY));

            List<InAppProduct> products = new ArrayList<InAppProduct>();
            products.add(buyRemoveAds);
            productManager = new ProductManager(this, managers, products, this );
        }


        // Only on a fresh start: after a configuration change the fragment manager restores the
        // fragments itself, and replacing them would discard that restored state.
        if( savedInstanceState == null ){
            addFragment( FragStart.Instance(), false, FragStart.TAG, R.id.content );

            // On tablets the stats list fills the second pane beside the start screen.
            if( isTablet ) {
                addFragment(FragStats.Instance(), false, FragStats.TAG, resId() );
            }

            // get returns null when no user has been stored, so the setup screen is pushed for
            // first-time input.
            if( get() == null ) showSetup();
        }
    }
    // remove ads
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate( R.menu.menu_ads, menu );
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onPrepareOptionsMenu( Menu menu ){
        // Runs again after invalidateOptionsMenu in runNewsBoxAndAds, so the item is hidden once a
        // purchase has set areAdsRemoved.
        menu.findItem( R.id.action_remove_ads ).setVisible( !areAdsRemoved );

        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch( item.getItemId() ){
            case R.id.action_remove_ads:
                // show the inapp
                if( hasInAppError ) {
                    Toast.makeText(this, "InApp not available, please try again later.", Toast.LENGTH_LONG).show();
                }else {
                    productManager.purchase(buyRemoveAds);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume(){
        super.onResume();

        // Called on every resume, not only on first creation.
        startCounter.incStarts();

        // Setup runs on every resume; its callbacks are what start news and ads.
        productManager.setup();
    }
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ){
        // Purchase flow results come back here; when ProductManager returns true it has handled
        // the result, otherwise the default handling runs.
        if( productManager.handleResult( requestCode, resultCode, data ) ){
            // result processed by productManager
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * The database is opened on first use only, and its file name follows getLanguage, e.g. "de"
     * gives "de.db"; the name is fixed once the helper exists.
     */
    private DatabaseHelper dbHelper(){
        if( dbHelper == null ){
            dbHelper = new DatabaseHelper(this, getLanguage() + ".db" );
        }
        return dbHelper;
    }

    /**
     * Matches the lower-cased country of the default locale against the languages array and falls
     * back to the array's first entry; e.g. locale de_AT gives "at", and if "at" is not listed,
     * languages[0] is used.
     */
    private String getLanguage() {
        String [] languages = getResources().getStringArray(R.array.languages );
        List<String> languageList = new ArrayList<String>( Arrays.asList( languages ) );

        String language = Locale.getDefault().getCountry().toLowerCase();
        if( !languageList.contains( language ) ){
            language = languages[0];
        }

        return language;
    }
    /**
     * All DBDelegate methods below forward to dbHelper(), so whichever runs first opens the
     * database.
     */
    @Override
    public List<DBCategory> categories() {
        return dbHelper().categories();
    }
    @Override
    public List<DBProduct> products(int category) {
        return dbHelper().products(category);
    }
    @Override
    public DBCategory category(DBProduct product) {
        return dbHelper().category(product);
    }
    @Override
    public DBProduct product(int id) {
        return dbHelper().product(id);
    }
    @Override
    public List<DBSport> sports() {
        return dbHelper().sports();
    }
    @Override
    public DBSport sport(int id) {
        return dbHelper().sport(id);
    }
    @Override
    public List<DBStat> stats() {

        return dbHelper().stats();
    }
    @Override
    public List<DBStat> statDetails(String date) {

        return dbHelper().statDetails( date );
    }
    @Override
    public DBUnit unit(int id) {
        return dbHelper().unit(id);
    }
    @Override
    public void add(DBStat dbStat) {
        dbHelper().add(dbStat);
    }

    @Override
    public void remove(DBStat dbStat) {
        dbHelper().remove( dbStat );
    }

    @Override
    public void remove(String date) {
        dbHelper().remove( date );
    }

    @Override
    public List<DBProduct> productSearch(String key, int category) {
        return dbHelper().productSearch(key, category);
    }
    @Override
    public List<DBCategory> categorySearch(String key) {
        return dbHelper().categorySearch(key);
    }
    @Override
    public List<DBSport> sportSearch(String key) {
        return dbHelper().sportSearch(key);
    }
    /**
     * Replaces whatever sits in container resId with f. With one-entry animation arrays the index
     * is always 0, and custom animations are set only on Honeycomb and later. With addToBackstack
     * true, back undoes the replace.
     */
    private void addFragment( Fragment f, boolean addToBackstack, String tag, int resId ){
        int index = random.nextInt( inAnims.length );
        FragmentManager fman = getSupportFragmentManager();
        FragmentTransaction ftrans = fman.beginTransaction();
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) ftrans.setCustomAnimations( inAnims[index], outAnims[index], inAnims[index], outAnims[index] );
        if( addToBackstack ) ftrans.addToBackStack( tag );
        ftrans.replace( resId, f, tag );
        ftrans.commit();
    }
    /**
     * Phones use the single container; tablets target the second pane so the start fragment stays
     * visible.
     */
    private int resId(){
        return isTablet ? R.id.content2 : R.id.content;
    }
    @Override
    public void showCategories() {
        // Each show method builds a fresh fragment from its arguments and pushes it onto the back
        // stack in the pane from resId().
        addFragment( FragCategories.Instance(), true, FragCategories.TAG, resId() );

    }
    @Override
    public void showProducts(DBCategory category) {
        addFragment( FragProducts.Instance( category.id(), category.name() ), true, FragProducts.TAG, resId() );

    }
    @Override
    public void showProduct(DBProduct product) {
        addFragment( FragAddCalories.Instance(product.id()), true, FragAddCalories.TAG, resId() );
    }
    @Override
    public void showSports() {
        addFragment( FragSports.Instance(), true, FragSports.TAG, resId() );
    }
    @Override
    public void showSport(DBSport sport) {
        addFragment( FragAddSport.Instance(sport.id()), true, FragAddSport.TAG, resId() );
    }
    @Override
    public void showStats() {
        addFragment( FragStats.Instance(), true, FragStats.TAG, resId() );
    }
    @Override
    public void showStat(DBStat stat) {
        addFragment( FragStatDetails.Instance(stat.date()), true, FragStatDetails.TAG, resId() );
    }
    @Override
    public void showSetup() {
        addFragment( FragSetup.Instance(), true, FragSetup.TAG, resId() );
    }
    @Override
    public void goBack() {
        // Pops the back stack as the back key would.
        onBackPressed();
    }
    @Override
    public void setBackButtonEnabled(boolean value) {
        // Inverted on tablets: the same call shows the up button on one device type when it hides
        // it on the other.
        if( isTablet ) value = !value;

        getSupportActionBar().setHomeButtonEnabled( value );
        getSupportActionBar().setDisplayHomeAsUpEnabled( value );
        getSupportActionBar().setDisplayShowHomeEnabled( value );
    }
    @Override
    public void setPageTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean isTablet() {
        return isTablet;
    }
    @Override
    public User get() {
        // Returns null when no "userdata" entry exists, and onCreate reads that null as meaning
        // setup has not run yet.
        User user = null;

        // The same private preference file, named after the package, that set writes to.
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE );

        Map<String, ?> allPrefs = prefs.getAll();
        for( String key : allPrefs.keySet() ){
            Log.e( "PREF KEY", key );
        }

        if( prefs.contains("userdata") ) {
            String json = prefs.getString("userdata", null);

            // Rebuilt by Gson from the JSON that User.toJSON produced in set.
            user = User.fromJSON(json);
            Log.i("Load User", user.gender().name() + "/" + user.weight() );
        }
        return user;
    }
    @Override
    public void set(User user) {
        Log.i("Save User", user.gender().name() + "/" + user.weight() );
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE );

        String json = user.toJSON();
        // commit writes synchronously, so a get right afterwards sees the new user.
        prefs.edit().putString( "userdata", json ).commit();
    }

    @Override
    public boolean allowNews() {
        // News uses the same gate as ads: enough starts and no remove_ads purchase.
        return allowAds();
    }

    @Override
    public void onNewsData(News.NewsData newsData) {
        // Shows the fetched news in a dialog, with this activity as its listener.
        NewsDialog.forNewsBoxAndData( this, newsBox, newsData, this ).show();
    }

    @Override
    public void onInternalID(News.InternalID internalID) {

    }

    @Override
    public void onError(News.NewsError newsError) {
        Log.e(TAG, "Error : " + newsError.toString() );
    }
    @Override
    public void onPause(){
        super.onPause();
        // Ads are paused here and resumed in runNewsBoxAndAds once billing has answered.
        adManager.pause();
    }
    // interstitial ads
    public void loadInterstitial( String placement ){
        // Fragments can preload an interstitial for a placement and show it later;
        // showInterstitial passes on the AdManager result.
        adManager.loadInterstitial(this, placement);
    }
    public boolean showInterstitial( String placement ){
        return adManager.showInterstitial(this, placement);
    }


    /**
     * Called from both the billing error and the available callback. It fetches news, resumes ads,
     * shows the banner, then refreshes the menu so onPrepareOptionsMenu re-reads areAdsRemoved.
     */
    private void runNewsBoxAndAds(){
        // insert news
        newsBox.getNewsData( this, market, this );


        adManager.resume();
        // ads
        adManager.showBanner(this);
        ActivityCompat.invalidateOptionsMenu(this);
    }

    @Override
    public String storeID() {
        // Package name of the Google Play Store app.
        return "com.android.vending";
    }

    @Override
    public void onInAppError(InAppError inAppError) {
        Log.e(TAG, "InAppError " + inAppError.message() );
        // A billing failure still starts ads and news; only the purchase menu item changes
        // behaviour.
        hasInAppError = true;

        runNewsBoxAndAds();
    }

    @Override
    public void onInAppAvailable(Collection<InAppProduct> collection) {
        Log.e(TAG, "onInAppAvailable" );
        hasInAppError = false;

        runNewsBoxAndAds();
    }

    @Override
    public void onInAppUnavailable(Collection<InAppProduct> collection) {
        Log.e(TAG, "onInAppUnavailable" );
    }

    @Override
    public void onInAppPremium(InAppPurchase inAppPurchase, InAppProduct product) {
        Log.e(TAG, "onInAppPremium" );

        // Reset first, so any premium callback other than a purchased remove_ads leaves ads
        // enabled; only PURCHASED for the buyRemoveAds instance removes the banner.
        areAdsRemoved = false;

        if (product == buyRemoveAds) {
            switch( inAppPurchase.getPurchaseState() ){
                case PURCHASED:
                    adManager.removeBanner(this);
                    areAdsRemoved = true;
                    break;
            }
        }
        Log.e( "ads removed", Boolean.toString(areAdsRemoved));
    }

    @Override
    public void onInAppSubscription(InAppPurchase inAppPurchase, InAppProduct inAppProduct) {
        Log.e(TAG, "onInAppSubscription" );
    }

    @Override
    public void onInAppConsumable(InAppPurchase inAppPurchase, InAppProduct inAppProduct) {
        Log.e(TAG, "onInAppConsumable" );
    }

    /**
     * Banners are placed into the view with id rlAds.
     */
    private BannerConfig defaultConfig = new DefaultBannerConfig(R.id.rlAds);
    @Override
    public BannerConfig config() {
        return defaultConfig;
    }

    @Override
    public AdLoadingView loadingView() {
        // No custom loading view is supplied.
        return null;
    }

    @Override
    public void onError(ErrorCode code) {
        Log.e(TAG, "Error : " + code.toString() );
    }

    private boolean allowAds(){
        // E.g. starts() 0 gives false; 3 starts with no purchase gives true; any count after the
        // purchase gives false.
        return startCounter.starts() >= FREESTARTS && !areAdsRemoved;
    }

    @Override
    public boolean allowBanner() {
        return allowAds();
    }

    @Override
    public boolean allowInterstitial() {
        return allowAds();
    }
}
