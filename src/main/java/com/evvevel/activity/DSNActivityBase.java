/*
 * Connects an Android activity to the SDK core by passing its lifecycle events on and wiring
 * activity-result launchers into the SDK managers. onCreate initializes SdkManager with this
 * activity and starts the core launch with a message handler and a foreground signal callback. It
 * then gives the picker, permission manager and core their result launchers. Results come back
 * through the static forwarders or handleActivityResult. The foreground signal finds a named
 * method by reflection once, caches it, and invokes it.
 */
package com.evvevel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvevel.util.debug.DSNDebug;

import app.callback.MessageHandler;
import app.callback.SignalCallback;
import app.util.ClassLoaderUtil;
import sdk.SdkManager;
import update.UpdateManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DSNActivityBase extends ComponentActivity {

    /**
     * Assigned in onCreate; its launch method becomes the core's result callback, and its results
     * arrive in handleActivityResult.
     */
    private ActivityResultLauncher activityResultLauncher;

    /**
     * Registered during construction, before the activity starts, which the Activity Result API
     * requires; onCreate hands it to the picker.
     */
    private final ActivityResultLauncher pickImageLauncher =
            registerForActivityResult(new ActivityResultContracts.GetContent(), DSNActivityBase::deliverPickedUri);



    /**
     * Stays null until a lookup succeeds, so a failed lookup is retried on every enterForeground
     * call.
     */
    Method enterForegroundMethod=null;
    String targetClassName="com.evvevel.service.DSNPushMessageToUnity";
    String enterForegroundMethodName="EnterForeground";



    private final Map extraMap = new HashMap();

    /**
     * GetContent delivers null here when the user cancels; the Uri is dropped when no pick
     * callback is registered.
     */
    private static void deliverPickedUri(Uri uri) {
        if (SdkManager.getPicker().getPickCallback() != null) {
            SdkManager.getPicker().getPickCallback().onPicked(uri);
        }
    }

    /**
     * Receives the permission-name to granted-flag map produced by RequestMultiplePermissions.
     */
    private static void forwardMap(Map map) {
        SdkManager.getPermissionManager().onPermissionsResult(map);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1001 and 99007 (in-app update) go to the core this way. Other codes
        // stop at super.
        if (requestCode == 1001 || requestCode == UpdateManager.REQUEST_CODE) {
            SdkManager.getCore().onActivityResult(requestCode, resultCode, data);
            return;
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialization runs before any SdkManager getter used later in this method.
        SdkManager.init(this);
        // Core messages go to the overridable handleMessage, and the core's signal goes to
        // onEnterForegroundSignal.
        SdkManager.getCore().startLaunch(this, new MessageHandler() {
            @Override
            public void onMessage(Message msg) {

                // 处理消息
                DSNActivityBase.this.handleMessage(msg);

            }
        }, new SignalCallback() {
            @Override
            public void onSignal(Object param) {

                //收到回去前台的通知
                DSNActivityBase.this.onEnterForegroundSignal();

            }
        });
        SdkManager.getPicker().setPickLauncher(pickImageLauncher);
        // Created here, not as a field, and stored only by the permission manager.
        ActivityResultLauncher<String[]> permLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), DSNActivityBase::forwardMap);
        SdkManager.getPermissionManager().setPermissionLauncher(permLauncher);

        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);
        // The core can start activities through this launcher without holding the activity.
        SdkManager.getCore().setResultCallback(activityResultLauncher::launch);


    }

    @Override
    protected void onDestroy() {
        DSNDebug.LogD("app onDestroy");
        // The core is told before super.onDestroy, while every other lifecycle hook below calls
        // super first.
        SdkManager.getCore().onDestroy();
        super.onDestroy();
    }



    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        SdkManager.getCore().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.getCore().onPause();

    }

    @Override
    protected void onResume() {
         super.onResume();
          SdkManager.getCore().onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkManager.getCore().onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkManager.getCore().onStop();
    }

    @Keep
    public void renderView() {
        SdkManager.getCore().showMainSplash();
    }


    protected void enterForeground()
    {
        try {
            // The lookup expects a method taking a single String parameter.
            if(this.enterForegroundMethod==null)
                this.enterForegroundMethod = ClassLoaderUtil.findMethod(this.targetClassName,this.enterForegroundMethodName,String.class);

            if(this.enterForegroundMethod!=null)
            {
                // The call uses this activity as the receiver and passes an empty string as the
                // single String argument.
                this.enterForegroundMethod.invoke(this,"");
            }
        } catch (IllegalAccessException e) {
            DSNDebug.LogE("enterForeground IllegalAccessException error ="+e.getMessage());
        } catch (InvocationTargetException e) {
            DSNDebug.LogE("enterForeground InvocationTargetException error ="+e.getMessage());
        }
    }


    /**
     * The public void method(View) signature lets a layout's android:onClick attribute use this
     * method; it does nothing when the ad manager or its ad base is null.
     */
    public void showAdInspector(View v){
        if(SdkManager.getAdManager()!=null&&SdkManager.getAdManager().getAdBase()!=null){

            SdkManager.getAdManager().getAdBase().showAdInspector();
            SdkManager.getCore().setDebugButtonVisible(false);
        }
    }

    public void handleMessage(Message msg) {
        DSNDebug.LogD("myHandleMessage");
    }



    protected void handleActivityResult(ActivityResult result) {
        // Only RESULT_OK results are forwarded, and cancelled ones are dropped. Request code 0 is
        // used because the launcher API carries no request codes, and data may still be null.
        if (result.getResultCode() == RESULT_OK) {
            // 有结果意图返回
            Intent data = result.getData();

            SdkManager.getCore().onActivityResult(0,result.getResultCode(),data);

        }
        }



    protected void onEnterForegroundSignal() {

        this.enterForeground();

    }


    /**
     * A no-op hook that subclasses may override.
     */
    public void onReceiveStrings(String translation,String language) {
    }

}
