/*
 * Two static helpers: one broadcasts a click code under the "user_click" action, and the other
 * fills a Record with a device identifier, the package name, a parsed version, the channel and the
 * language, then returns the Record's serialized bytes.
 */
package com.zenralix.security.message;

import android.content.Context;
import android.content.Intent;

import com.zenralix.security.LBEApplication;
import com.zenralix.security.util.DeviceInfo;
import com.zenralix.security.util.Md5Util;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Locale;

public final class ReportUtils {
   public static void sendUserClickBroadcast(Context context, int clickType) {
      context.sendBroadcast(new Intent("user_click").putExtra("extra_click", clickType));
   }

   public static byte[] buildReportBytes(Context context) {
      // Created outside the try, so the method still returns an array, possibly empty, when
      // building or writing fails.
      ByteArrayOutputStream stream = new ByteArrayOutputStream();

      try {
         RecordBuilder builder = Record.newBuilder();

         // Uses the SHA-1 of the device id, falling back to the raw id if hashing fails.
         try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // The hex digest is upper-cased before it becomes the title.
            builder.setTitle(Md5Util.toHex(digest.digest(DeviceInfo.getDeviceId(context).getBytes())).toUpperCase());
         } catch (Exception e) {
            builder.setTitle(DeviceInfo.getDeviceId(context));
         }

         builder.setAuthor(context.getPackageName());
         builder.setVersionCode(DeviceInfo.parseVersion(LBEApplication.versionName));
         builder.setSummary(LBEApplication.channel);
         builder.setNotes(Locale.getDefault().getLanguage());
         // A constant 0, separate from the parsed value given to setVersionCode above.
         builder.setVersion(0);
         Record record = builder.build();
         record.writeTo(stream);
      } catch (Exception e) {
         // Any failure is dropped, and the caller gets whatever bytes the stream held at that
         // point.
         ;
      }

      return stream.toByteArray();
   }
}
