/*
 * Shows a list of WifiInfo entries, one row per network with its name. Each row's state picks
 * which of the connecting or connected indicators is visible and which background is used. The
 * list is set with setWifiList and must be set before the ListView asks for a count.
 */
package com.solvatix.xiaomocamera.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.mode.WifiInfo;

import java.util.List;

public class WifiListViewAdapter extends BaseAdapter {
    private static final String TAG = "WifiListViewAdapter";

    /**
     * Only stores the list; it does not call notifyDataSetChanged, so the caller has to refresh
     * the view after changing it.
     */
    public void setWifiList(List<WifiInfo> wifiList) {
        this.wifiList = wifiList;
    }

    private List<WifiInfo> wifiList ;
    private final Context context;

    public WifiListViewAdapter(Context context) {
        this.context = context;
    }

    public class ViewHolder {
        public TextView textView;

        public LinearLayout coneectIng;
        public LinearLayout coneectOk;
        public RelativeLayout ll_item_background;

    }

    @Override
    public int getCount() {
        // Equivalent to wifiList.size(); the list must already have been set through setWifiList.
        return wifiList.size() > 0 ? wifiList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled row's ViewHolder from its tag, or inflates a new row and tags it with a
     * filled holder.
     */
    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {

        View view = null;
        ViewHolder viewHolder = null;

        if(convertView == null){
            view = View.inflate(context, R.layout.wifilistitem_layout,  null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) view.findViewById(R.id.wifiName);
            viewHolder.coneectIng = (LinearLayout) view.findViewById(R.id.coneectIng);
            viewHolder.coneectOk = (LinearLayout) view.findViewById(R.id.coneectOk);
            viewHolder.ll_item_background = (RelativeLayout) view.findViewById(R.id.ll_item_background);
            view.setTag(viewHolder);
        }else{
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.textView.setText(wifiList.get(position).wifiName);
        Log.d(TAG, "getView ssid="+wifiList.get(position).wifiName+"   state = "+wifiList.get(position).getWifiState()+"   data = "+ wifiList.get(position));
        // Each of the three state branches sets both indicators and the background, so a recycled
        // row is fully reset for these states. A state matching none of them leaves the row's
        // previous indicators and background in place.
        if(wifiList.get(position).getWifiState()== WifiInfo.WifiState.WIFI_STATE_CONNECTING){
            viewHolder.coneectIng.setVisibility(view.VISIBLE);
            viewHolder.coneectOk.setVisibility(view.GONE);
            viewHolder.ll_item_background.setBackgroundResource(R.mipmap.select_wifi);
        }
        if(wifiList.get(position).getWifiState() == WifiInfo.WifiState.WIFI_STATE_CONNECTED){
            viewHolder.coneectOk.setVisibility(view.VISIBLE);
            viewHolder.coneectIng.setVisibility(view.GONE);
            viewHolder.ll_item_background.setBackgroundResource(R.mipmap.select_wifi);
        }
        if(wifiList.get(position).getWifiState() == WifiInfo.WifiState.WIFI_STATE_UNCONNECTED  ){
            viewHolder.coneectOk.setVisibility(view.GONE);
            viewHolder.coneectIng.setVisibility(view.GONE);
            viewHolder.ll_item_background.setBackgroundResource(R.mipmap.noselect_wifi);
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is enabled, so any network in the list can be selected.
        return true;
    }
}
