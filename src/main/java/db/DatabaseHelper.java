/*
 * Opens an SQLite database through ORMLite and answers every DBDelegate query on it. The
 * constructor copies a same-named database file from the app's assets when none exists at the
 * database path and then opens it writable, so all tables come from that asset. Each entity's DAO
 * is fetched lazily and cached until close() clears it. Each query catches SQLException, prints
 * the stack trace and returns an empty list, null or nothing.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper implements DBDelegate {
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    private static final int DATABASE_VERSION = 1;

    /**
     * Name of both the database file and the asset copied into it on first start.
     */
    private String dbName;
    private String dbPath;

    /**
     * Each DAO is created on first use by its accessor below and set back to null by close().
     */
    private Dao<DBCategory, Integer> categoryDao = null;
    private Dao<DBProduct, Integer> productDao = null;
    private Dao<DBSport, Integer> sportDao = null;
    private Dao<DBStat, Integer> statDao = null;
    private Dao<DBUnit, Integer> unitDao = null;

    public DatabaseHelper(Context context, String dbName) {
        // Constructing the helper does not open the file; that waits until getWritableDatabase
        // below, after any copy.
        super(context, dbName, null, DatabaseHelper.DATABASE_VERSION);
        this.dbName = dbName;
        this.dbPath = context.getDatabasePath(this.dbName).getPath();
        Log.i("dbPath", this.dbPath);
        boolean doesDBExist = this.dbExists(context);
        Log.i("DB exists?", Boolean.toString(doesDBExist));
        // The asset is copied before the first open, so that the open finds its tables.
        if (!doesDBExist) {
            dbCopy(context);
        }
        getWritableDatabase();
    }

    @Override
    public void close() {
        // The cached DAOs are dropped after closing, so if the helper is used again the accessors
        // fetch fresh ones through getDao.
        super.close();
        categoryDao = null;
        productDao = null;
        sportDao = null;
        statDao = null;
        unitDao = null;
    }

    /**
     * Creates no tables, since they already exist in the file copied from the assets.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {

    }

    /**
     * Only checks that some file exists at dbPath, so a file from an earlier start skips the copy
     * whatever its contents.
     */
    private boolean dbExists(Context context) {
        File dbfile = new File(this.dbPath);
        return dbfile.exists();
    }

    /**
     * Copies the asset with the same name as the database over dbPath. On an IOException the
     * partial file is deleted, so the next start copies again, and an IllegalStateException is
     * thrown instead of opening an empty database.
     */
    private void dbCopy(Context context) {
        // On a fresh install the databases directory may not exist, and FileOutputStream cannot
        // create missing directories.
        File dir = new File(this.dbPath).getParentFile();
        dir.mkdirs();

        //Open your local db as the input stream and the db file as the output stream; both are
        // closed however the copy ends
        try (InputStream dbInputStream = context.getAssets().open(this.dbName);
             OutputStream dbOutputStream = new FileOutputStream(this.dbPath, false)) {

            // Write the bytes from the dbInputStream to the dbOutputStream
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the asset, ending the loop; a 3000-byte asset is
            // copied in reads of 1024, 1024 and 952 bytes.
            while ((length = dbInputStream.read(buffer)) > 0)
                dbOutputStream.write(buffer, 0, length);

            dbOutputStream.flush();

            Log.i("Copy", "Success");
        } catch (IOException e) {
            Log.i("Copy", "Error");
            new File(this.dbPath).delete();
            throw new IllegalStateException("Copying the database asset " + this.dbName + " failed", e);
        }
    }
    /**
     * Returns the cached DAO, fetching it through getDao only while the field is null; the other
     * four accessors work the same way.
     */
    protected Dao<DBCategory, Integer> categoryDao() throws SQLException {
        if (this.categoryDao == null)
            this.categoryDao = getDao(DBCategory.class);
        return this.categoryDao;
    }

    protected Dao<DBProduct, Integer> productDao() throws SQLException {
        if (this.productDao == null)
            this.productDao = getDao(DBProduct.class);
        return this.productDao;
    }

    protected Dao<DBSport, Integer> sportDao() throws SQLException {
        if (this.sportDao == null)
            this.sportDao = getDao(DBSport.class);
        return this.sportDao;
    }

    protected Dao<DBStat, Integer> statDao() throws SQLException {
        if (this.statDao == null)
            this.statDao = getDao(DBStat.class);
        return this.statDao;
    }

    protected Dao<DBUnit, Integer> unitDao() throws SQLException {
        if (this.unitDao == null)
            this.unitDao = getDao(DBUnit.class);
        return this.unitDao;
    }

    @Override
    public List<DBCategory> categories() {
        // Starts as an empty list, which is what a failed query returns; the other list queries
        // share this pattern.
        List<DBCategory> result = new ArrayList<>();
        try {
            result = categoryDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<DBProduct> products(int category) {
        List<DBProduct> result = new ArrayList<>();
        try {
            // Filters the calories table with WHERE category = ?, so a category with no products
            // yields an empty list.
            result = productDao().queryBuilder().where().eq(DBProduct.ENTRY_CATEGORY, category).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public DBCategory category(DBProduct product) {
        DBCategory result = null;
        try {
            // product must not be null; when no category has its category id, get(0) throws
            // IndexOutOfBoundsException, which the catch does not handle.
            result = categoryDao().queryForEq(DBCategory.CATEGORY_ID, product.category()).get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public DBProduct product(int id) {
        DBProduct result = null;
        try {
            // Same lookup by _id: no match throws IndexOutOfBoundsException from get(0); sport and
            // unit below behave alike.
            result = productDao().queryForEq(DBProduct.ENTRY_ID, id).get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<DBSport> sports() {
        List<DBSport> result = new ArrayList<>();
        try {
            result = sportDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public DBSport sport(int id) {
        DBSport result = null;
        try {
            result = sportDao().queryForEq(DBSport.SPORTS_ID, id).get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<DBStat> stats() {
        List<DBStat> result = new ArrayList<>();
        try {
            // Maps each raw row by position after logging every column name and value; positions 0
            // to 4 follow the select list below.
            RawRowMapper<DBStat> rawRowMapper = new RawRowMapper<DBStat>() {
                @Override
                public DBStat mapRow(String[] columnNames, String[] resultColumns) {
                    Log.e(TAG, "MAPROW ColumnNamesCount " + columnNames.length +"/ ResultColumnsCount : "+resultColumns.length);
                    for (String cn : columnNames) {
                        Log.e(TAG, "ColumnName "+cn);
                    }
                    for(String cn : resultColumns) {
                        Log.e(TAG, "ResultColumns "+cn);
                    }

                    // Raw results arrive as strings, so _id and the summed calories are parsed
                    // back to int; position 3 becomes the action.
                    return new DBStat(Integer.parseInt(resultColumns[0]), resultColumns[1], Integer.parseInt(resultColumns[2]), resultColumns[3], resultColumns[4]);
                }
            };
            // Query the columns in DBStat's constructor order, summing calories per date
            GenericRawResults<DBStat> rawResults = statDao().queryRaw("select _id,date,Sum(calories) As calories,action,amount From " +
                    "statistics Group By date", rawRowMapper);
            // One DBStat comes back per date: rows of 200 and 150 calories on one date become one
            // DBStat with calories 350, while _id, action and amount come from one row SQLite
            // picks.
            result = rawResults.getResults();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<DBStat> statDetails(String date) {
        List<DBStat> result = new ArrayList<>();
        try {
            // Returns the unsummed rows of one date; the string is compared with =, so it must
            // match the stored text exactly.
            result = statDao().queryForEq(DBStat.STATS_DATE, date);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public DBUnit unit(int id) {
        DBUnit result = null;
        try {
            result = unitDao().queryForEq(DBUnit.UNIT_ID, id).get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void add(DBStat stat) {
        try {
            // ORMLite inserts the row and writes the generated _id back into stat, so a later
            // remove(stat) can find it.
            statDao().create(stat);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void remove(DBStat stat) {
        try {
            // ORMLite deletes by the _id of stat alone, so the other fields need not match the
            // stored row.
            statDao().delete(stat);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void remove(String date) {
        try {
            // Deletes all rows of the given date in one statement; a date with no rows deletes
            // nothing.
            DeleteBuilder<DBStat, Integer> db = statDao().deleteBuilder();
            db.where().eq(DBStat.STATS_DATE, date);
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DBProduct> productSearch(String key, int category) {
        List<DBProduct> result = new ArrayList<>();
        try {
            // The key is wrapped in %, so an empty key matches every product, % or _ inside it act
            // as wildcards, and a null key searches for "null". categorySearch and sportSearch
            // behave the same. Only products of the given category are searched.
            result = productDao().queryBuilder().where().like(DBProduct.ENTRY_PRODUCT, "%" + key + "%")
                    .and().eq(DBProduct.ENTRY_CATEGORY, category).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<DBCategory> categorySearch(String key) {
        List<DBCategory> result = new ArrayList<>();
        try {
            // SQLite's LIKE ignores case for ASCII letters, so a key of fru finds a category named
            // Fruit.
            result = categoryDao().queryBuilder().where().like(DBCategory.CATEGORY_NAME, "%" + key + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<DBSport> sportSearch(String key) {
        List<DBSport> result = new ArrayList<>();
        try {
            result = sportDao().queryBuilder().where().like(DBSport.SPORTS_SPORT, "%" + key + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
