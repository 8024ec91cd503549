package brivefen.com.mathpuzzles.listeners

import brivefen.com.mathpuzzles.database.Home

/**
 * Called when a home grid tile is tapped, with that tile's row.
 */
interface HomeGridClickListner {
    /**
     * item is the tapped tile's Home row, including its gameType.
     */
    fun onItemClick(item: Home)
}
