package com.brivefen.memorygame.findnumberfromgrid

/**
 * Numbers for the find-number grid: 64 cells (8 rows of 8) holding 1..10, each value at least
 * once, in random order.
 */
object GridNumberGen {
    val number: ArrayList<Int>
        get() {
            // Seeding 1..10 first guarantees every value appears at least once.
            val list = ArrayList((1..10).toList())
            while (list.size < 64) {
                list.add((1..10).random())
            }
            list.shuffle()
            return list
        }
}
