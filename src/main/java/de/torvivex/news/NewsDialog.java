/*
 * Builds an AlertDialog showing a NewsData's title, message and two button labels. The positive
 * button hands the item to News.handleNewsData, which reports an internal ID or opens the link;
 * the negative button only closes the dialog.
 */
package de.torvivex.news;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class NewsDialog {

    public static Dialog forNewsBoxAndData(final Context ctx, final News news, final News.NewsData newsData, final News.NewsListener listener) {
        return new AlertDialog.Builder(ctx).setTitle(newsData.title).setMessage(newsData.message).setPositiveButton(newsData.positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                news.handleNewsData(ctx, newsData, listener);
            }
        }).setNegativeButton(newsData.negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
    }

}
