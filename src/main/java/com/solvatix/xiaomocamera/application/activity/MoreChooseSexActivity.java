/*
 * Shows a fixed list of 26 localized strings in a ListView and lets the user pick one, which is
 * stored before the screen closes. saveListDeta fills mSexNameList and builds isCheckMap, marking
 * only the index equal to the stored choice index as true. The inner adapter reads the same list
 * and the outer isCheckMap to show a check icon on the marked row. Tapping a row saves both its
 * text and its position through SharedPreferencesUtil, marks only that position, refreshes the
 * list and finishes.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoreChooseSexActivity extends AppCompatActivity implements View.OnClickListener {
    private MoreChooseSexAdapter mAdapter;
    private ArrayList<String> mSexNameList;
    /**
     * Keys 0 to 25, one per row, with true only at the chosen position; getView unboxes each
     * value, so every row position needs an entry before the list is drawn.
     */
    private Map<Integer, Boolean> isCheckMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_more_choose_sex);
        init();
    }

    public void init() {

        ImageView mBackBtn = (ImageView) findViewById(R.id.activity_more_back_btn);
        mBackBtn.setOnClickListener(this);
        ListView mMoreSexListVeiw = (ListView) findViewById(R.id.more_sex_listview);
        mSexNameList = new ArrayList<>();
        isCheckMap = new HashMap<Integer, Boolean>();
        // Must run after both collections exist and before the adapter is built, since the adapter
        // reads both.
        saveListDeta();
        mAdapter = new MoreChooseSexAdapter(this, mSexNameList);
        mMoreSexListVeiw.setAdapter(mAdapter);
        mMoreSexListVeiw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both the label and its index are stored; the index is what saveListDeta compares
                // against when the screen is opened again.
                SharedPreferencesUtil.saveChooseSex(MoreChooseSexActivity.this, mSexNameList.get(position));
                SharedPreferencesUtil.saveChooseSexCont(MoreChooseSexActivity.this,position);
                // Tapping position 3, for example, puts true at key 3 and false at the other 25
                // keys.
                for (int i = 0; i < mSexNameList.size(); i++) {
                    if (i == position) {
                        isCheckMap.put(position, true);
                    } else {
                        isCheckMap.put(i, false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The screen closes on every pick; reopening it rebuilds the map from the saved
                // index.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to CurrentActivityStatusManager under its simple class name, here
        // with code 0 for both resume and pause.
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(this.getClass().getSimpleName(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(this.getClass().getSimpleName(), 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_more_back_btn:
                finish();
                break;
        }
    }

    public void saveListDeta() {
        mSexNameList.add(getString(R.string.activity_more_sex_1));
        mSexNameList.add(getString(R.string.activity_more_sex_2));
        mSexNameList.add(getString(R.string.activity_more_sex_3));
        mSexNameList.add(getString(R.string.activity_more_sex_4));
        mSexNameList.add(getString(R.string.activity_more_sex_5));
        mSexNameList.add(getString(R.string.activity_more_sex_6));
        mSexNameList.add(getString(R.string.activity_more_sex_7));
        mSexNameList.add(getString(R.string.activity_more_sex_8));
        mSexNameList.add(getString(R.string.activity_more_sex_9));
        mSexNameList.add(getString(R.string.activity_more_sex_10));
        mSexNameList.add(getString(R.string.activity_more_sex_11));
        mSexNameList.add(getString(R.string.activity_more_sex_12));
        mSexNameList.add(getString(R.string.activity_more_sex_13));
        mSexNameList.add(getString(R.string.activity_more_sex_14));
        mSexNameList.add(getString(R.string.activity_more_sex_15));
        mSexNameList.add(getString(R.string.activity_more_sex_16));
        mSexNameList.add(getString(R.string.activity_more_sex_17));
        mSexNameList.add(getString(R.string.activity_more_sex_18));
        mSexNameList.add(getString(R.string.activity_more_sex_19));
        mSexNameList.add(getString(R.string.activity_more_sex_20));
        mSexNameList.add(getString(R.string.activity_more_sex_21));
        mSexNameList.add(getString(R.string.activity_more_sex_22));
        mSexNameList.add(getString(R.string.activity_more_sex_23));
        mSexNameList.add(getString(R.string.activity_more_sex_24));
        mSexNameList.add(getString(R.string.activity_more_sex_25));
        mSexNameList.add(getString(R.string.activity_more_sex_26));

        // A row is marked only when its index equals the stored index; a stored value outside 0 to
        // 25 leaves every row unmarked.
        for (int i = 0; i < mSexNameList.size(); i++) {
            if (i == SharedPreferencesUtil.getChooseSexCont()) {
                isCheckMap.put(i, true);
            } else {
                isCheckMap.put(i, false);
            }
        }
    }

    /**
     * Inner, non-static class so getView can read the outer isCheckMap directly; its own
     * mSexNameList holds the same list object passed in by init.
     */
    public class MoreChooseSexAdapter extends BaseAdapter {
        private ArrayList<String> mSexNameList;
        private Context context;
        private LayoutInflater mInflater = null;

        public MoreChooseSexAdapter(Context context, ArrayList<String> sexNameList) {
            this.context = context;
            this.mSexNameList = sexNameList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mSexNameList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mSexNameList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Uses the row position as its id.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView, so no state from a
            // reused row carries over.
            convertView = mInflater.inflate(R.layout.item_more_choose_sex, null);
            TextView mSexName = (TextView) convertView.findViewById(R.id.more_sex_name_textview);
            ImageView mSexIsIcon = (ImageView) convertView.findViewById(R.id.more_sex_ischeck_icon);
            final View mLineView = (View) convertView.findViewById(R.id.more_sex_line_view);

            mSexName.setText(mSexNameList.get(position));
            // Rows 0 and 1 get 18sp text, row 1 also shows its divider line, and row 2 gets 30px
            // top padding; all other rows keep the layout defaults.
            switch (position) {
                case 0:
                    mSexName.setTextSize(18);
                    break;
                case 1:
                    mSexName.setTextSize(18);
                    mLineView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mSexName.setPadding(0, 30, 0, 0);
                    break;
            }
            // Shows the check icon only for the row mapped to true, removing it from layout
            // otherwise.
            if (isCheckMap.get(position)) {
                mSexIsIcon.setVisibility(View.VISIBLE);
            } else {
                mSexIsIcon.setVisibility(View.GONE);
            }
            return convertView;
        }


    }

}
