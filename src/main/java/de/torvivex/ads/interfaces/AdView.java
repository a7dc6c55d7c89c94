package de.torvivex.ads.interfaces;

import android.view.View;

/**
 * A loaded banner, wrapping the vendor's view.
 */
public interface AdView {
    View view();

    void pause();

    void resume();

    void destroy();
}
