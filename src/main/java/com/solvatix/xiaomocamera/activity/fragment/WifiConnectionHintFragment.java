/*
 * Shows help for a failed Wi-Fi connection to the camera, inside an activity that must implement
 * WifiConnectionHintFragmentInterface. The view is built in onCreateView, where two hint lines get
 * a black, underlined trailing phrase through HTML markup. onClick sends each tapped element to
 * one action: a "back" callback to the host, a help web page, closing the host, the system Wi-Fi
 * picker, or callNumber. callNumber chooses a dial intent or a fallback based on
 * AppConfig.isChina().
 */
package com.solvatix.xiaomocamera.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.application.activity.MoreWebViewActivity;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.util.MoFileUtil;

public class WifiConnectionHintFragment extends Fragment implements View.OnClickListener {

    private TextView btn_back;
    private View view;
    /**
     * Set in onAttach by casting the host activity. A host that does not implement the interface
     * throws ClassCastException there.
     */
    private WifiConnectionHintFragmentInterface wifiConnectionHintFragmentInterface;
    private TextView connection_fail_help;
    private ImageView connection_fail_close;
    private TextView connection_fragment_str3;
    private TextView connection_fragment_str4;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        wifiConnectionHintFragmentInterface = (WifiConnectionHintFragmentInterface) activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_wifi_connection_hint,null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The root also routes clicks to onClick; an id that matches no case is ignored there, so
        // the tap only stops at this view.
        view.setOnClickListener(this);
        btn_back = (TextView) view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        connection_fail_close = (ImageView) view.findViewById(R.id.connection_fail_close);
        connection_fail_close.setOnClickListener(this);
        connection_fail_help = (TextView) view.findViewById(R.id.connection_fail_help);
        connection_fail_help.setOnClickListener(this);
        connection_fragment_str3 = (TextView) view.findViewById(R.id.connection_fragment_str3);
        // The second string is wrapped in black underline markup so that it looks like a link;
        // tapping the whole TextView opens the Wi-Fi picker.
        String str3 =  getActivity().getResources().getString(R.string.dialog_3)+"<font color='#000000'><u>"+
                getActivity().getResources().getString(R.string.search_wifi_dialog_first_hand)+"</u></font>";
        // Html.fromHtml treats raw newlines as spaces, so they are turned into br tags to keep the
        // line breaks of the string resource.
        connection_fragment_str3.setText(Html.fromHtml(str3.replace("\n","<br />")));
        connection_fragment_str3.setOnClickListener(this);
        connection_fragment_str4 = (TextView) view.findViewById(R.id.connection_fragment_str4);
        // Unlike str3, newlines in these strings are not converted, so any line breaks in them
        // collapse to spaces.
        connection_fragment_str4.setText(Html.fromHtml(getActivity().getResources().getString(R.string.dialog_4)+"<font color='#000000'><u>"+
                getActivity().getResources().getString(R.string.dialog_not_found_camera_sub_title_4_phone)+"</u></font>"));
        connection_fragment_str4.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                // The fragment leaves the back action to the host through the callback string
                // "back".
                wifiConnectionHintFragmentInterface.fragment_callback("back");
                break;
            case R.id.connection_fail_help:
            {
                Intent intent = new Intent(getActivity(), MoreWebViewActivity.class);
                intent.putExtra("SuperTitle", getString(R.string.lsq_back));
                intent.putExtra("ThisTitle", getString(R.string.activity_more_use_help));
                intent.putExtra("StringURL", getString(R.string.activity_more_help_url));
                startActivity(intent);
            }
                break;
            case R.id.connection_fail_close:
                // Closing finishes the whole host activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.connection_fragment_str3:
            {
                Intent intent = new Intent();
                // The system Wi-Fi picker is started by its action string, with no target
                // component.
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);
            }
                break;
            case R.id.connection_fragment_str4:
                callNumber();
                break;
        }
    }

    /**
     * Does the same as the str3 click, but starts the picker from the host activity; this is for
     * callers outside this fragment.
     */
    public void intentWifi(){
        Intent intent = new Intent();
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        getActivity().startActivity(intent);
    }

    private void callNumber(){
        // The region check chooses between opening the dialer and passing the phone-hint string to
        // MoFileUtil.isNotEmail.
        if(AppConfig.isChina()){
            // ACTION_DIAL only fills in the number in the dialer; the user still has to start the
            // call.
            Intent intent=new Intent(Intent.ACTION_DIAL);
            Uri data=Uri.parse("tel:4000000000");
            intent.setData(data);
            getActivity().startActivity(intent);
        }else{
            MoFileUtil.isNotEmail(getContext(),getContext().getString(R.string.dialog_not_found_camera_sub_title_4_phone));
        }
    }

    /**
     * The host activity implements this to receive action messages; in this code the only one sent
     * is "back".
     */
    public interface WifiConnectionHintFragmentInterface {
        public void fragment_callback(String msg);
    }
}
