/*
 * Wraps an optional fortune-wheel library as a lazily created singleton. setActivity checks by
 * reflection whether the library class is loadable and, only then, initialises it with the inner
 * callback and creates a Handler. A caller sends message 1 to that Handler to record the click and
 * start a login check; the callback then picks which library page to show from the reported
 * status. Prize strings reported by the library are parsed, granted to the player and saved, and
 * then the optional listener is notified. The callback and the handler share the status and click
 * fields.
 */
package com.raldador.race.pay;

import a5game.common.XActionListener;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raldador.lib.opevents.fortunewheel.LibFortuneWheel;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.UserData;

import java.util.StringTokenizer;

public class LibFortuneWheelSdk {
    private static LibFortuneWheelSdk sdk = null;

    private Activity activity = null;
    private LibFortuneWheel libFortuneWheel = null;
    private LibFortuneWheelHandler libFortuneWheelHandler = null;
    /**
     * Holds the last nonzero status from onLoginCheckFinished; stays -1 until one arrives.
     */
    private int _eventStatus = -1;
    /**
     * Set true by handler message 1 and not reset anywhere here, so every later nonzero
     * login-check result opens a page.
     */
    private boolean _clickStatus = false;
    private boolean _hasSdk = false;
    /**
     * Only ever true here; it is what getLibFortuneWheelBtnStatus returns.
     */
    private boolean _LibFortuneWheelBtn = true;
    private XActionListener listener = null;

    private LibFortuneWheelSdk(){
    }

    public static LibFortuneWheelSdk getInstance(){
        if(sdk == null){
            sdk = new LibFortuneWheelSdk();
        }
        return sdk;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
        // A null activity skips init; each non-null call re-initialises the library with a fresh
        // callback and replaces the Handler.
        if(this.activity != null){
            libFortuneWheelSdkInit();
        }
    }

    private void libFortuneWheelSdkInit(){
        checkLibForturnWheelSdk();
        if(_hasSdk && activity != null){
            libFortuneWheel = LibFortuneWheel.getInstance();
            libFortuneWheel.init(activity, new LibFWCallBack());
            // The no-argument Handler binds to the calling thread's Looper, so setActivity must
            // run on a thread that has one.
            libFortuneWheelHandler = new LibFortuneWheelHandler();
        }
    }
    
    public boolean checkLibForturnWheelSdk(){
        try{
            Class.forName("com.raldador.lib.opevents.fortunewheel.LibFortuneWheel"); 
            // Class.forName throws ClassNotFoundException when the library is absent, which the
            // catch turns into false; the stored flag also gates setXlistener.
            _hasSdk =  true;
        }catch (Exception e){
            Log.e("checkLibFortuneWheelSdk", e.getLocalizedMessage());  
            _hasSdk = false;
        }
        return _hasSdk;
    }
    
    public void setXlistener(XActionListener listener){
        // The listener is dropped unless the library check has already passed, so call this after
        // setActivity.
        if(_hasSdk){
            this.listener = listener;
        }
    }

    class LibFWCallBack implements LibFortuneWheel.CallBack{
        @Override
        public void onLoginCheckFinished(int libStatus) {
            // Status 0 is ignored. Other values are kept and only open a page after a click: 4
            // shows the front page with true; otherwise the contact upload dialog comes first when
            // required, and onUserInfoUploadFinished then shows the front page.
            if (libStatus != 0) {                
                _eventStatus = libStatus;
                if (_clickStatus) {
                    if (_eventStatus == 4) {
                        libFortuneWheel.showFrontPage(true); 
                    } else if (libFortuneWheel.isUserInfoUploadRequired()) {
                        libFortuneWheel.showDialogUploadContactInfo();
                    } else {
                        libFortuneWheel.showFrontPage(false);
                    }
                }
            }
        }
        
        @Override
        public void onPrizeAwarded(String prize) { 
            int type = -100;
            int num = 0;
            // prize format: "type,num"
            StringTokenizer st = new StringTokenizer(prize, ",");   
            // "3,50" gives type 3 and count 50; "3" leaves the count at 0; an empty string leaves
            // type -100 and still grants it. Tokens after the second are not read, and a
            // non-numeric token throws NumberFormatException.
            int size = st.countTokens(); 
            for (int i = 0; i < size; i++) {   
                if (i == 0) {   
                    type = new Integer(st.nextToken());
                }
                if (i == 1) {  
                    num = new Integer(st.nextToken()); 
                }     
            }
            new AwardInfo(type, num).giveItToPlayer();
            UserData.instance().save();
            if(listener != null){
                // The listener always receives a null event.
                listener.actionPerformed(null);
            }

        }
        
        @Override
        public void onUserInfoUploadFinished() {
            libFortuneWheel.showFrontPage(false);
        }
        
        @Override
        public void onCheckEventStatusFinished(int status) {
            Log.d("_onCheckEventStatusFinished", Integer.toString(status));  
        }
        
        @Override
        public void onLibUIClosed() {
            Log.d("_onLibUIClosed", ""); 
        }
    } 

    private class LibFortuneWheelHandler extends Handler {
        @Override 
        public void handleMessage(Message msg) { 
            // Other message codes are ignored; libFortuneWheel is set whenever this handler
            // exists, since both are created together.
            switch(msg.what) { 
            case 1: 
                _clickStatus = true;
                libFortuneWheel.startLoginCheck(false, true);
                break;
            }
        }
    }

    public Handler getLibFortuneWheelHandler(){
        // Null until setActivity has run with a non-null activity and the library present.
        return libFortuneWheelHandler;
    }
    
    public boolean getLibFortuneWheelBtnStatus(){
        return _LibFortuneWheelBtn;
    }
}
