/*
 * Wraps an optional gift-code library as a singleton. setActivity checks by reflection for the
 * library and, if it is present, initialises it with the inner callback. The Handler is built in
 * the constructor, so it exists even without the library. Message 0 on that Handler starts the
 * library's login check. A status-1 result is parsed into awards that are granted and saved one by
 * one, and a summary text is posted to the handler set by setViewHandler; any other status shows
 * the library's message in a toast.
 */
package com.raldador.race.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.raldador.lib.opevents.giftcode.LibGiftCode;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;

import java.util.StringTokenizer;

public class LibGiftCodeSdk {
    private static LibGiftCodeSdk sdk = null;

    private LibGiftCode libGiftCode = null;
    private LibGiftCodeHandler libGiftCodeHandler = null;
    private Activity activity = null;
    private String giftCode = null;
    private boolean _hasSdk = false;
    private Handler _viewHandler = null;
        
    private LibGiftCodeSdk(){
        // Built on whichever thread first calls getInstance, and bound to that thread's Looper.
        libGiftCodeHandler = new LibGiftCodeHandler();
    }

    public static LibGiftCodeSdk getInstance(){
        if(sdk == null){
            sdk = new LibGiftCodeSdk();
        }
        return sdk;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
        // Runs whatever the activity, null included; each call re-initialises the library with a
        // fresh callback.
        init();
    }

    

    private void init(){
        checkLibGiftCodeSdk();
        if(_hasSdk) {
            libGiftCode = LibGiftCode.getInstance();
            libGiftCode.init(activity, new LibGiftCodeCallBack());
        }
    }
    
    public void setCode(String code){
        // This and setCallBack do nothing until init has found the library.
        if(libGiftCode != null){
            libGiftCode.setGiftCode(code);
        }
    }
    
    public void setViewHandler(Handler handler){
        // A null argument is ignored, so an earlier handler stays in place.
        if(handler != null){
            _viewHandler = handler;
        }
    }
    
    public void setCallBack(LibGiftCode.CallBack callBack){
        if(libGiftCode != null){
            libGiftCode.setCallBack(callBack);
        }
    }
    
    private class LibGiftCodeCallBack implements LibGiftCode.CallBack{

        @Override
        public void backMessage(int status, String message) {
            if(status == 1){
                int awardType = -100;
                StringBuffer backResu = new StringBuffer();
                backResu.append("恭喜您获得：");
                
                int awardNums = 0;
                AwardInfo awardInfo = null;
                // message format: "type,num|type,num|..."
                StringTokenizer stz1 = new StringTokenizer(message, "|");  
                // An empty message gives zero entries, so the posted text is just the prefix with
                // no "!".
                int size1 = stz1.countTokens(); 
                // Each entry is granted and saved on its own, so earlier entries persist if a
                // later one throws. A token with only a type gets count 0.
                // "1,100|2,3" yields "恭喜您获得：<name1>*100,<name2>*3!".
                for (int m = 0; m < size1; m++) { 
                    // Both values are reset per entry so one entry's type or count never carries
                    // into the next.
                    awardType = -100;
                    awardNums = 0;
                    String token = stz1.nextToken().toString();
                    StringTokenizer stz2 = new StringTokenizer(token, ",");  
                    int size2 = stz2.countTokens(); 
                    for (int n = 0; n < size2; n++) {   
                        if (n == 0) {   
                            awardType = new Integer(stz2.nextToken()).intValue();
                        }
                        if (n == 1) {  
                            awardNums = new Integer(stz2.nextToken()); 
                        }     
                    }
                    awardInfo = new AwardInfo(awardType, awardNums);
                    awardInfo.giveItToPlayer();
                    UserData.instance().save();
                    
                    String name = awardInfo.getDefaultName(awardType);
                    if(name == null){
                        // A type with no default name still appears as its count, e.g. "*100".
                        name = "";
                    }
                    backResu.append(name).append("*").append(awardNums);
                    // The last entry ends with "!" and every earlier one with ",".
                    if(m == size1 - 1){
                        backResu.append("!");
                    }else{
                        backResu.append(",");
                    }
                }
                String backMessage = backResu.toString().trim();
                // setViewHandler must have been given a handler before a status-1 result arrives,
                // because sendMessage uses it directly.
                sendMessage(backMessage);
            }else{
            	// Uses the activity from Utils, not the one stored by setActivity.
            	Toast.makeText(Utils.getActivity(), message, Toast.LENGTH_SHORT).show();
            }   
        }
    } 
    
    public Handler getLibGiftCodeHandler(){
        return libGiftCodeHandler;
    }
    
    private class LibGiftCodeHandler extends Handler {
        @Override 
        public void handleMessage(Message msg) { 
            switch(msg.what) { 
            // Send 0 only after setActivity has found the library, since libGiftCode is null
            // otherwise.
            case 0: 
                libGiftCode.startLoginCheckProcess();
                break;
            }
        }
    }
    
    public boolean checkLibGiftCodeSdk(){
        try{
            Class.forName("com.raldador.lib.opevents.giftcode.LibGiftCode"); 
            // The result is also kept in _hasSdk, which init checks right after calling this.
            _hasSdk =  true;
        }catch (Exception e){
            Log.e("checkLibFortuneWheelSdk", e.getLocalizedMessage());  
            _hasSdk = false;
        }
        return _hasSdk;
    }
    
    private void sendMessage(String text){
        // The view handler receives what 0 with the summary string as obj.
        Message msg = _viewHandler.obtainMessage(0, text);
        _viewHandler.sendMessage(msg);
    }
}
