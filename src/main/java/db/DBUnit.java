package db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Maps the "units" table. A product's unit column holds the _id of one of these rows, whose value
 * reads like "100g" or "1 piece".
 */
@DatabaseTable(tableName = "units")
public class DBUnit {
    public static final String UNIT_ID = "_id";
    public static final String UNIT_VALUE = "value";

    @DatabaseField(columnName = UNIT_ID)
    private int _id;

    @DatabaseField(columnName = UNIT_VALUE)
    private String value;

    public DBUnit() {

    }

    public String value() {
        return this.value;
    }
}
