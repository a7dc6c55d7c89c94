/*
 * Navigation contract that fragments and adapters call to switch screens, set the up button and
 * title, and check for the tablet layout; MainActivity implements it.
 */
package de.torvivex.marshmellowtest;

import db.DBCategory;
import db.DBProduct;
import db.DBSport;
import db.DBStat;

public interface NavDelegate {
    public void showCategories();
    public void showProducts( DBCategory category );
    public void showProduct( DBProduct product );
    public void showSports();
    public void showSport( DBSport sport );
    public void showStats();
    public void showStat( DBStat stat );
    public void showSetup();
    public void goBack();
    public void setBackButtonEnabled(boolean value);
    public void setPageTitle( String title );
    public boolean isTablet();
}
