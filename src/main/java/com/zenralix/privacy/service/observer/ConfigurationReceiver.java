/*
 * Exchanges two pattern-lock settings with a companion app over broadcasts. register listens for
 * that app's init-finish and configuration actions, then announces this side's own init finish.
 * When the companion reports init finish, the current stealth and vibrate preferences are
 * broadcast. When it sends a configuration, each setting that arrives true is saved. A setting
 * that arrives false is never written, so incoming broadcasts can turn these settings on but never
 * off.
 */
package com.zenralix.privacy.service.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class ConfigurationReceiver extends BroadcastReceiver
{
    /**
     * Sends the stealth and vibrate settings under the com.zenralix.security extras. Both default to
     * false when never set.
     */
    public static void broadcastConfiguration(Context context)
    {
        Intent intent = new Intent("com.zenralix.security.action_private_space_configuration");
        intent.putExtra("com.zenralix.security.extra_pattern_stealth",
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pattern_stealth_enable", false));
        intent.putExtra("com.zenralix.security.extra_pattern_vibrate",
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("vibratte_enable", false));
        context.sendBroadcast(intent);
    }

    /**
     * Listens for the companion app's broadcasts, then tells it that this side is ready.
     */
    public static void register(Context context)
    {
        IntentFilter filter = new IntentFilter("com.zenralix.security.action_lbesec_init_finish");
        filter.addAction("com.zenralix.security.action_lbesec_configuration");
        // Registered on the given context and not unregistered here. Each call to register adds
        // another receiver, so every broadcast would be handled once per registration.
        context.registerReceiver(new ConfigurationReceiver(), filter);
        // Sent after registering, so an init-finish broadcast that arrives afterwards is already
        // caught.
        broadcastInitFinish(context);
    }

    public static void broadcastInitFinish(Context context)
    {
        context.sendBroadcast(new Intent("com.zenralix.security.action_private_space_init_finish"));
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // TextUtils.equals accepts a null action without throwing.
        if(TextUtils.equals(intent.getAction(), "com.zenralix.security.action_lbesec_init_finish"))
        {
            broadcastConfiguration(context);
        } else if(TextUtils.equals(intent.getAction(), "com.zenralix.security.action_lbesec_configuration"))
        {
            boolean stealthEnabled = intent.getBooleanExtra("com.zenralix.security.extra_pattern_stealth", false);
            boolean vibrateEnabled = intent.getBooleanExtra("com.zenralix.security.extra_pattern_vibrate", false);
            // commit writes synchronously. A missing extra defaults to false and leaves the stored
            // value untouched.
            if(stealthEnabled)
            {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pattern_stealth_enable", true)
                        .commit();
            }
            if(vibrateEnabled)
            {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("vibratte_enable", true)
                        .commit();
            }
        }
    }
}
