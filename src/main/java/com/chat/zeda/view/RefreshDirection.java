package com.chat.zeda.view;

/**
 * Which edge of a SwipyRefreshLayout was pulled: TOP to reload, BOTTOM to load more.
 */
public enum RefreshDirection {
    /**
     * BOTH only widens which edges may be pulled; a pull itself reports TOP or BOTTOM.
     */
    TOP, BOTTOM, BOTH
}
