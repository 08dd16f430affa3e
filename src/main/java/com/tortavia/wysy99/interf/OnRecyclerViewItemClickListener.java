package com.tortavia.wysy99.interf;

import android.view.View;

/** Click on a list item, with the item's data (a goods id). */
public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, String data);
}
