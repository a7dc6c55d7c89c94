/*
 * Maps one row of the ORMLite table calories: a product name, the id of its category, a unit id
 * and a calorie count. DatabaseHelper filters these rows by the category column and searches them
 * by name within one category.
 */
package db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "calories")
public class DBProduct {
    public static final String ENTRY_ID = "_id";
    public static final String ENTRY_PRODUCT = "product";
    public static final String ENTRY_CATEGORY = "category";
    public static final String ENTRY_UNIT = "unit";
    public static final String ENTRY_CALORIES = "calories";

    @DatabaseField(columnName = ENTRY_ID)
    private int _id;

    @DatabaseField(columnName = ENTRY_PRODUCT)
    private String product;

    /**
     * Holds the _id of a row in categories; DatabaseHelper.category(DBProduct) looks that row up
     * from it.
     */
    @DatabaseField(columnName = ENTRY_CATEGORY)
    private int category;

    @DatabaseField(columnName = ENTRY_UNIT)
    private int unit;

    @DatabaseField(columnName = ENTRY_CALORIES)
    private int calories;

    /**
     * ORMLite needs this no-argument constructor to build instances from rows.
     */
    public DBProduct() {

    }

    public DBProduct(int id, String product, int category, int unit, int calories) {
        this._id = id;
        this.product = product;
        this.category = category;
        this.unit = unit;
        this.calories = calories;

    }
    public int id() {
        return this._id;
    }
    public int category() {
        return this.category;
    }
    public int calories() {
        return this.calories;
    }
    public int unit() {
        return this.unit;
    }
    public String product() {
        return this.product;
    }
}
