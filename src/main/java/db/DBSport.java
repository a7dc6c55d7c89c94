/*
 * Maps one row of the ORMLite table sports, a sport name with a calorie count; DatabaseHelper
 * lists these rows, fetches one by _id and searches them by name.
 */
package db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sports")
public class DBSport {
    public static final String SPORTS_ID = "_id";
    public static final String SPORTS_SPORT = "sport";
    public static final String SPORTS_CALORIES = "calories";

    @DatabaseField(columnName = SPORTS_ID)
    private int _id;

    @DatabaseField(columnName = SPORTS_SPORT)
    private String sport;

    @DatabaseField(columnName = SPORTS_CALORIES)
    private int calories;

    /**
     * ORMLite builds instances from rows through this no-argument constructor.
     */
    public DBSport() {

    }

    public DBSport(int id, String sport, int calories) {
        this._id = id;
        this.sport = sport;
        this.calories = calories;
    }
    public int id() {
        return this._id;
    }
    public int calories() {
        return this.calories;
    }
    public String sport() {
        return this.sport;
    }
}
