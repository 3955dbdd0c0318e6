/*
 * Full-screen purchase screen opened by PayManager.openPayActivity. The user can toggle between
 * two payment option icons, confirm to start PayManager.pay, open a privacy page in a browser, or
 * close the screen. The toggle only changes which icon shows pay_btn_s; the choice is not passed
 * to PayManager.pay.
 */
package com.yb.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.yb.adsdk.R;
import com.yb.adsdk.polybridge.SDKBridge;

public class PayActivity extends Activity implements View.OnClickListener {

    /**
     * Selection indicators; both must be found in onCreate before any click reaches onClick.
     */
    ImageView aliPayIcon,wxPayIcon;
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnAliPay){
            aliPayIcon.setImageResource(R.drawable.pay_btn_s);
            wxPayIcon.setImageResource(R.drawable.pay_btn_n);
        }else if(viewId == R.id.btnWxPay){
            aliPayIcon.setImageResource(R.drawable.pay_btn_n);
            wxPayIcon.setImageResource(R.drawable.pay_btn_s);
        }else if(viewId == R.id.btnConfirm){
            // Exceptions from pay are only printed, so the screen stays open either way.
            try {
                PayManager.pay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(viewId == R.id.agreement){
            Uri url = Uri.parse("https://static.example/web/PrivacyPolicy/privacy.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            // The browser is started from the Unity player activity that SDKBridge returns, not
            // from this activity.
            SDKBridge.getUnityPlayerActivity().startActivity(intent);
        }else if(viewId == R.id.payRoot || viewId == R.id.btn_close){
            finish();
            overridePendingTransition(0,0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window flags and the no-title feature are applied before setContentView, because
        // requestWindowFeature must come before the content is set.
        setContentView(R.layout.yl_activity_pay);
        aliPayIcon=findViewById(R.id.bg_xuanze_ali);
        wxPayIcon=findViewById(R.id.bg_xuanze_wx);
        // wxPayIcon is the option shown as selected when the screen opens.
        wxPayIcon.setImageResource(R.drawable.pay_btn_s);
    }
}
