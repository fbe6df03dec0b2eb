/*
 * Wires a search header that carries a count badge: the download icon opens the download manager
 * screen in TittleFragmentActivity, the search area opens search, and setBadgeCount shows or hides
 * the number on the badge view.
 */
package com.android.btgame.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.btgame.activity.TittleFragmentActivity;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.ViewUtils;
import com.oem.a_zshbwwdyb_3146792_game.R;

public class SearchHeaderWithBadge implements View.OnClickListener {
    private Context context;
    private TextView pointView;

    public SearchHeaderWithBadge(View view, Context context) {
        this.context = context;
        view.findViewById(R.id.head_search_rl).setOnClickListener(this);
        view.findViewById(R.id.iv_download).setOnClickListener(this);
        pointView = view.findViewById(R.id.v_point);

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
            case R.id.head_search_rl:
                AppUtils.openSearch(context);
                break;
        }
    }

    /**
     * Zero or negative counts hide the badge, and a positive count shows it with its number, so 3
     * shows "3"; nothing happens if the layout has no v_point view.
     */
    public void setBadgeCount(int count) {
        if (pointView != null) {
            if (count <= 0)
                pointView.setVisibility(View.GONE);
            else {
                pointView.setVisibility(View.VISIBLE);
                pointView.setText(String.valueOf(count));
            }
        }
    }
}
