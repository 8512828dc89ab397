package com.leo.core.callback;

/**
 * A click on the cell at a position.
 */
public interface PositionClickListener {
    void onPositionClick(int position);
}
