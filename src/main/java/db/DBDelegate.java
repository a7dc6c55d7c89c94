/*
 * Declares the read, search and write queries over categories, products, sports, statistics and
 * units that DatabaseHelper implements on its SQLite database.
 */
package db;

import java.util.List;

public interface DBDelegate {
    /**
     * Callback that receives one list of results.
     */
    interface DBCallback<T> {
        void onResult(List<T> stats);
    }

    List<DBCategory> categories();
    List<DBProduct> products(int category);
    DBCategory category(DBProduct product);
    DBProduct product(int id);

    List<DBSport> sports();
    DBSport sport(int id);

    List<DBStat> stats();
    List<DBStat> statDetails(String date);
    DBUnit unit(int id);

    void add(DBStat stat);
    void remove(DBStat stat);
    void remove(String date);

    List<DBProduct> productSearch(String key, int category);
    List<DBCategory> categorySearch(String key);
    List<DBSport> sportSearch(String key);
}
