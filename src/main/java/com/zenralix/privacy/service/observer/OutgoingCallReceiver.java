/*
 * Opens the private keyguard unlock screen from the phone app. On an outgoing call whose number
 * equals the "DialEnter" preference (default "###"), the call is cancelled and the screen is
 * opened. On a secret-code broadcast, the screen opens only when no subscriber ID is available.
 * Any exception is swallowed, including the NullPointerException thrown when the number extra is
 * absent.
 */
package com.zenralix.privacy.service.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.zenralix.security.keyguard.PrivateKeyguardUnlockActivity;

public class OutgoingCallReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            if(Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction()))
            {
                //拨打的号码与设置的入口号码一致时拦截通话并打开解锁界面
                if(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)
                        .equals(PreferenceManager.getDefaultSharedPreferences(context).getString("DialEnter", "###")))
                {
                    // A null result cancels the outgoing call, and abortBroadcast stops receivers
                    // further down the ordered broadcast from seeing it.
                    setResultData(null);
                    abortBroadcast();
                    Intent unlockIntent = new Intent(context, PrivateKeyguardUnlockActivity.class);
                    // extra_from 2 tells the unlock activity which entry path opened it. Both
                    // branches pass the same value.
                    unlockIntent.putExtra("extra_from", 2);
                    unlockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(unlockIntent);
                }
            } else if("android.provider.Telephony.SECRET_CODE".equals(intent.getAction()))
            {
                // If getSubscriberId throws, for example without phone-state permission, the outer
                // catch swallows it and the screen does not open.
                String subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
                if(subscriberId == null || subscriberId.length() == 0)
                {
                    Intent unlockIntent = new Intent(context, PrivateKeyguardUnlockActivity.class);
                    unlockIntent.putExtra("extra_from", 2);
                    unlockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(unlockIntent);
                }
            }
        } catch(Exception e)
        {
        }
    }
}
