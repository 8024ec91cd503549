/*
 * A GridLayoutManager with no behaviour of its own; both constructors pass their arguments
 * unchanged to GridLayoutManager.
 */
package com.brivefen.commons.views

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class MyGridLayoutManager : GridLayoutManager {
    constructor(context: Context, spanCount: Int) : super(context, spanCount)

    constructor(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
            super(context, spanCount, orientation, reverseLayout)
}
