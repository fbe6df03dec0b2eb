/*
 * Listens for clicks on the search area and the download icon; the download icon opens
 * TittleFragmentActivity, where the title extra and the "download_fragment" tag pick the download
 * manager screen.
 */
package com.android.btgame.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.btgame.activity.TittleFragmentActivity;
import com.android.btgame.util.ViewUtils;
import com.oem.a_zshbwwdyb_3146792_game.R;

public class SearchHeader implements View.OnClickListener {
    private Context context;

    public SearchHeader(View view, Context context) {
        this.context = context;
        view.findViewById(R.id.head_search_rl).setOnClickListener(this);
        view.findViewById(R.id.iv_download).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_download:
                Intent intent = new Intent(context, TittleFragmentActivity.class);
                intent.putExtra("title", ViewUtils.getContext().getString(R.string.download_manager));
                intent.putExtra("tag", "download_fragment");
                // Needed because startActivity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
        }
    }
}
