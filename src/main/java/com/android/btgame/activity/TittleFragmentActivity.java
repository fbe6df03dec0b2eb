package com.android.btgame.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.android.btgame.fragment.DownloadManegerFragment;
import com.android.btgame.fragment.EmuFragment;
import com.android.btgame.model.EmuClassifyInfo;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

/**
 * A title bar with the "title" extra and a back button over the fragment that the "tag" extra
 * names: "download_fragment" the download manager, "emu_fragment" the tabs of the child categories
 * in "key_intent_list".
 */
public class TittleFragmentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title_fragment);
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses change the title only through titleKey, not by overriding this.
     */
    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(titleKey()));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Replace rather than add: after recreation, the restored fragment in fl_content is
        // swapped out, not stacked under the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, createFragment()).commit();
    }

    /** The extra that holds the title. */
    protected String titleKey() {
        return "title";
    }

    @SuppressWarnings("unchecked")
    protected Fragment createFragment() {
        // Any other or missing tag, "download_fragment" included, gets the download manager.
        if ("emu_fragment".equals(getIntent().getStringExtra("tag"))) {
            // The list must have been put as a Serializable; a missing extra reaches EmuFragment
            // as null.
            return new EmuFragment().setChildList(
                    (List<EmuClassifyInfo.ChildBean>) getIntent().getSerializableExtra("key_intent_list"));
        }
        return new DownloadManegerFragment();
    }
}
