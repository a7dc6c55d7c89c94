/*
 * Maps one row of the ORMLite table categories, with an id, an image id and a name; DatabaseHelper
 * lists these rows, searches them by name and finds the one a product's category field points to.
 */
package db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "categories")
public class DBCategory {
    public static final String CATEGORY_ID = "_id";
    public static final String CATEGORY_IMAGE_ID = "image_id";
    public static final String CATEGORY_NAME = "name";

    @DatabaseField(columnName = CATEGORY_ID)
    private int _id;

    @DatabaseField(columnName = CATEGORY_IMAGE_ID)
    private int image_id;

    @DatabaseField(columnName = CATEGORY_NAME)
    private String name;

    /**
     * ORMLite builds instances from rows through this no-argument constructor.
     */
    public DBCategory() {

    }

    public DBCategory(int id, int image_id, String name) {
        this._id = id;
        this.image_id = image_id;
        this.name = name;
    }

    public int id() {
        return this._id;
    }

    public int image_id() {
        return this.image_id;
    }

    public String name() {
        return this.name;
    }
}
