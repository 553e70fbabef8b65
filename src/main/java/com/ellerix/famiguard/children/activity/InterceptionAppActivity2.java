/*
 * Shows a block notice whose title, message and picture depend on a type number, and sends the
 * user to the home screen on back. startBlocking launches this screen from the application context
 * with a package name and the type. initView chooses the texts and image for that type, and
 * onKeyDown turns the back key into a jump to the home screen. Each time the screen pauses it
 * calls DeviceSync.checkLicense. The three view fields are filled by
 * InterceptionAppActivity2_ViewBinding.
 */
package com.ellerix.famiguard.children.activity;

import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.KeyEvent;

import butterknife.BindView;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.children.guard.DeviceSync;
import com.ellerix.famiguard.util.LogUtils;
import com.ellerix.famiguard.util.SystemBarUtils;

public class InterceptionAppActivity2 extends BaseActivity {
     @BindView(R.id.tv_title)
    AppCompatTextView tv_title;
    @BindView(R.id.iv_block)
    AppCompatImageView iv_block;
    @BindView(R.id.tv_block_message)
    AppCompatTextView tv_block_message;



    /**
     * type 3 应用超时限制
     * type 4 浏览器应用限制
     * */
    private int blockType ;
    @Override
    public int setLayoutID() {
        return R.layout.activity_interception_app;
    }

    /**
     * Starting from the application context needs FLAG_ACTIVITY_NEW_TASK. The setFlags call
     * replaces the NEW_TASK added before it, and the later addFlags put it back, so the final set
     * is LAUNCH_ADJACENT, NEW_TASK and SINGLE_TOP. If that start throws, a second start is tried
     * with NEW_TASK alone, and an exception there is not caught.
     */
    public static void  startBlocking(  int type,String packageName)
    {
        try {
            BaseApplication.getAppContext().startActivity(new Intent( BaseApplication.getAppContext(), com.ellerix.famiguard.children.activity.InterceptionAppActivity2.class)
                    .putExtra("Package",packageName).putExtra("type",type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } catch (Exception e) {
            BaseApplication.getAppContext().startActivity(new Intent( BaseApplication.getAppContext(), com.ellerix.famiguard.children.activity.InterceptionAppActivity2.class)
                    .putExtra("Package",packageName).putExtra("type",type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }



    @Override
    public void initView() {
        SystemBarUtils.setLightStatusBar(this);
        // A missing extra falls back to 3, so the app-limit texts show.
        blockType = getIntent().getIntExtra("type",3);

        LogUtils.logDebug("InterceptionAppActivity2 initView:"+blockType);

        int title;
        int msg;
        int img;
        switch (blockType){
             case 3:
                 title = R.string.block_app_limit_title_tip;
                 msg= R.string.block_app_limit_message_tip ;
                 img= R.drawable.mobile_phone;
                 break;
             case 4:
                 title = R.string.block_web_site_title_tip;
                 msg= R.string.block_web_site_message_tip ;
                 img= R.drawable.img_web;
                 break;
             // Any type other than 3 or 4, for example 5, gets the time-out texts and the alarm
             // clock image.
             default:
                 title = R.string.block_time_out_title_tip;
                 msg= R.string.block_time_out_message_tip ;
                 img= R.drawable.img_alarm_clock;
                 break;

         }


        tv_title.setText(title);
        tv_block_message.setText(msg);
        iv_block.setImageResource(img);


    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // For every type except 1 the screen closes and the home screen opens; for type 1 the
            // key is swallowed and the screen stays. Both paths return true, so the default back
            // handling never runs for this key.
            if (blockType != 1 )
            {
                LogUtils.log("退出到桌面");
                finish();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
         super.onPause();
        DeviceSync.checkLicense();
    }


}
