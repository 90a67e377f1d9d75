/*
 * Binds a list of BluetoothEntity records to list rows, showing each device's name and one of
 * three connection looks. getView inflates a row only when no recycled view is passed in, keeps
 * the looked-up child views in a ViewHolder stored as the view's tag, and then fills name,
 * indicators and background from the entity at that position. The adapter reads the caller's list
 * directly, so the caller's edits show up when the list view redraws.
 */
package com.solvatix.xiaomocamera.bluetooth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.bluetooth.entity.BluetoothEntity;

import java.util.List;

public class BluetoothListAdapter extends BaseAdapter {
    Context context;

    List<BluetoothEntity> bluetoothDevices;

    /**
     * The list is kept by reference, not copied, and must not be null because getCount calls size
     * on it.
     */
    public BluetoothListAdapter(List<BluetoothEntity> deviceEntities, Context context) {
        this.bluetoothDevices = deviceEntities;
        this.context = context;

    }

    @Override
    public int getCount() {
        return bluetoothDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return bluetoothDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names a slot, not a device, and changes when the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //声明viewholder
        ViewHolder holder;
        //先判断view是否为null 如果为null则创建holder
        if (convertView == null) {
            //创建holder
            holder = new ViewHolder();
            //加载单个item布局
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_bluetooth_item_layout, null);
            //实例化一个TextView
            holder.tv_name = (TextView)convertView.findViewById(R.id.bluetoothName);
            // These lookups run once per inflated row; a recycled convertView brings its
            // ViewHolder back through getTag.
            holder.coneectIng = (LinearLayout) convertView.findViewById(R.id.coneectIng);
            holder.coneectOk = (LinearLayout) convertView.findViewById(R.id.coneectOk);
            holder.ll_item_background = (LinearLayout) convertView.findViewById(R.id.ll_item_background);
            //设置tag
            convertView.setTag(holder);
        }else {
            //否则为view有缓存数据
            //获取缓存中的数据
            holder = (ViewHolder)convertView.getTag();
        }
        //显示数据
        holder.tv_name.setText(bluetoothDevices.get(position).getBluetoothName());
        // Each of the three states sets both indicators and the background, so a recycled row
        // never keeps the previous device's look; connecting and connected share the selected
        // background and differ only in which indicator shows.
        if (bluetoothDevices.get(position).getBluetoothState() == BluetoothEntity.BluetoothState.BLUETOOTH_STATE_CONNECTING) {
            holder.coneectIng.setVisibility(View.VISIBLE);
            holder.coneectOk.setVisibility(View.GONE);
            holder.ll_item_background.setBackgroundResource(R.mipmap.select_wifi);
        }
        if (bluetoothDevices.get(position).getBluetoothState() == BluetoothEntity.BluetoothState.BLUETOOTH_STATE_CONNECTED) {
            holder.coneectOk.setVisibility(View.VISIBLE);
            holder.coneectIng.setVisibility(View.GONE);
            holder.ll_item_background.setBackgroundResource(R.mipmap.select_wifi);
        }
        if (bluetoothDevices.get(position).getBluetoothState() == BluetoothEntity.BluetoothState.BLUETOOTH_STATE_UNCONNECTED) {
            holder.coneectOk.setVisibility(View.GONE);
            holder.coneectIng.setVisibility(View.GONE);
            holder.ll_item_background.setBackgroundResource(R.mipmap.noselect_wifi);

        }

        //返回view
        return convertView;
    }

    class ViewHolder{
        TextView tv_name;
        public LinearLayout coneectIng;
        public LinearLayout coneectOk;
        public LinearLayout ll_item_background;
    }
}
