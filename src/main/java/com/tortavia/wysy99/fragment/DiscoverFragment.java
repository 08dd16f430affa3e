/*
 * Routes three views of fragment_discover through one click handler, which picks the target screen
 * by view id and starts it via IntentUtils, so an Activity host gets the slide transition.
 */
package com.tortavia.wysy99.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortavia.wysy99.R;
import com.tortavia.wysy99.activity.MoreDisActivity;
import com.tortavia.wysy99.activity.NoteActivity;
import com.tortavia.wysy99.activity.SearchActivity;
import com.tortavia.wysy99.base.BaseFragment;
import com.tortavia.wysy99.slidedemo.base.IntentUtils;

/** Discover tab: opens search, notes and the top categories. */
public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_discover;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.discover_search).setOnClickListener(this);
        view.findViewById(R.id.discover_note).setOnClickListener(this);
        view.findViewById(R.id.discover_sort).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.discover_search:
                intent = new Intent(mContext, SearchActivity.class);
                break;
            case R.id.discover_note:
                intent = new Intent(mContext, NoteActivity.class);
                break;
            // Any id besides search and note lands here, which in practice is discover_sort; a
            // newly registered view would also open MoreDisActivity unless it gets its own case.
            default:
                intent = new Intent(mContext, MoreDisActivity.class).putExtra("moreid", "0");
                break;
        }
        // BaseFragment sets mContext, and the slide applies only when it is an Activity.
        IntentUtils.getInstance().startActivity(mContext, intent);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void update() {

    }
}
