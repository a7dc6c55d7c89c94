/*
 * Maps one row of the ORMLite table statistics, a calorie entry with a date, an action and an
 * amount kept as text. DatabaseHelper inserts and deletes these rows and reads them either per
 * date or summed per date.
 */
package db;

import android.util.Log;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "statistics")
public class DBStat {
    public static final String STATS_ID = "_id";
    public static final String STATS_DATE = "date";
    public static final String STATS_CALORIES = "calories";
    public static final String STATS_ACTION = "action";
    public static final String STATS_AMOUNT = "amount";

    /**
     * generatedId lets the database assign _id when a row is created.
     */
    @DatabaseField(columnName = STATS_ID, generatedId = true)
    private int _id;

    @DatabaseField(columnName = STATS_DATE)
    private String date;

    @DatabaseField(columnName = STATS_CALORIES)
    private int calories;

    @DatabaseField(columnName = STATS_ACTION)
    private String action;

    @DatabaseField(columnName = STATS_AMOUNT)
    private String amount;

    public DBStat() {

    }
    /**
     * action must not be null, since startsWith is called on it; every call logs the action, and
     * an action starting with Badmin is logged a second time.
     */
    public DBStat(int id, String date, int calories, String action, String amount) {
        Log.e("ACTION", action);
        if (action.startsWith("Badmin")) {
            Log.e("BADMINTON", action);
        }
        this._id = id;
        this.date = date;
        this.calories = calories;
        this.action = action;
        this.amount = amount;
    }

    public int id() {
        return this._id;
    }
    public String action() {
        return this.action;
    }
    public String amount() {
        return this.amount;
    }
    public int calories() {
        return this.calories;
    }
    public String date() {
        return this.date;
    }
}
