// Stand-in for the MagicIndicator library (not served): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** Drawn in the same frame as the titles, below them; told where the titles are and where the pager is. */
public interface IPagerIndicator {
    /** The title views after layout, in tab order (coordinates are those of the indicator). */
    void onTitlesLaidOut(List<View> titles);

    void onPageScrolled(int position, float positionOffset);
}
