/*
 * Static helpers with no shared state: input checks by regular expression, number and duration
 * formatting, date parsing and relative-time text, app and device queries through a Context,
 * clipboard copy, and saving a Bitmap into the public DCIM folder. Each date method builds its own
 * SimpleDateFormat in the default locale and time zone, so no formatter instance is shared between
 * calls. Several date methods catch a ParseException, print it and return a fallback such as null,
 * 0 or false. Image saving writes a JPEG-compressed file, registers it with MediaStore and asks
 * the media scanner to index it.
 */
package com.xt.qxzc.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeneralUtil {
    /**
     * Pattern strings used by getTime and getHourAndMin; HH is the 0 to 23 hour.
     */
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_DATE_TIME_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_MONTH_DAY_TIME = "MM-dd HH:mm";
    public static final String FORMAT_TIME = "HH:mm";

    /**
     * 判断是否是手机号码
     */
    public static boolean isMobileNumber(String mobiles) {
        // Whole-string match of exactly 11 digits whose prefix starts with 13, 15, 17 or 18 and
        // has a limited third digit. The pattern is compiled on every call, and a null argument
        // throws from matcher.
        Pattern p = Pattern.compile("^((13[0-9]|(15[^4,\\D])|(17[0,6,7])|(18[0-9]))\\d{8}$)");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 播放量大于一万显示
     */
    public static String getNum(int num) {

        // From 10000 up, the number is shown in tens of thousands with the lower hundreds dropped,
        // e.g. 12345 gives a=1, b=23, "1.23w" and 10500 gives "1.05w"; below that it is the plain
        // number.
        if (num >= 10000) {

            int a = num / 10000;
            int b = (num % 10000) / 100;
            return "" + a + "." + (b < 10 ? "0" : "") + b + "w";
        }

        return "" + num;
    }

    /**
     * 视频id
     */
    public static String getVideoId(String id, String alt_id) {

        // alt_id wins unless it is null, empty or the string "0"; in each of those cases id is
        // returned, even when id is null itself.
        if (!TextUtils.isEmpty(alt_id)) {

            if (!alt_id.equals("0")) {

                return alt_id;

            } else {

                return id;
            }
        } else {

            return id;
        }

    }

    /**
     * 检查手机上是否安装了QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans the installed-package list and returns true on the first exact package-name match;
        // a null list gives false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 获取版本名称
     */
    public static String getLocalVersion(Context context) {
        String localVersion = "";
        try {
            // Looks up this app's own package entry; on NameNotFoundException the trace is printed
            // and the initial empty string is returned.
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 获取版本号
     */
    public static int getLocalVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A failed lookup leaves the initial 0, so callers cannot tell it apart from a real
            // version code of 0.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 复制
     */
    public static void getCopy(Context context, String videoId) {

        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip text is a fixed instruction followed by a share path ending in videoId; the
        // label is metadata and is not part of the pasted text.
        ClipData clipData = ClipData.newPlainText("Label", "打开浏览器粘贴以下链接，观看视频吧！api.php/Detail/share/videoId/" + videoId);
        clipboardManager.setPrimaryClip(clipData);

        Toast.makeText(context, "复制链接成功", Toast.LENGTH_SHORT).show();
    }

    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片

        String fileName = System.currentTimeMillis() + ".png";
        String storePath;
        // Build.BRAND is compared case-sensitively with the literal; only that brand gets the
        // Camera subfolder, every other device the DCIM root. The name is the current time in
        // milliseconds, so two saves in the same millisecond share one path.
        if (android.os.Build.BRAND.equals("Xiaomi")) {

            // 小米手机
            storePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else {
            // 其他手机
            storePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
        }

        File appDir = new File(storePath);
        // Any existing file at the path is removed first so the stream starts from an empty file.
        if (appDir.exists()) {
            appDir.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(appDir);
            // compress returns false when the bitmap could not be encoded; that flag decides the
            // result, but the gallery insert and scan below run either way.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();

            // 把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), appDir.getAbsolutePath(), fileName, null);

            // 保存图片后发送广播通知更新数据库
            Uri uri = Uri.parse("file://" + storePath);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            // Only a successful compress shows the toast and returns true; an exception while
            // opening or writing the file is printed and gives false.
            if (isSuccess) {

                Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                return true;
            }
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same save steps as saveImageToGallery without the toast; returns the absolute path of the
     * written file, or null when compress fails or writing throws.
     */
    public static String bitmapToString(Context context, Bitmap bmp) {
        // 首先保存图片

        String fileName = System.currentTimeMillis() + ".png";
        String storePath;
        if (android.os.Build.BRAND.equals("Xiaomi")) {

            // 小米手机
            storePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else {
            // 其他手机
            storePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
        }

        File appDir = new File(storePath);
        if (appDir.exists()) {
            appDir.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(appDir);
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();

            // 把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), appDir.getAbsolutePath(), fileName, null);

            // 保存图片后发送广播通知更新数据库
            Uri uri = Uri.parse("file://" + storePath);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            if (isSuccess) {

                return appDir.getAbsolutePath();
            }
            return null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    // 判断邮箱
    public static boolean isEmail(String strEmail) {

        String strPattern = "^([a-zA-Z0-9_-])+@(([a-zA-Z0-9_-]+)[.])+[a-z]{2,4}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();

    }

    public static boolean isNumber(String strEmail) {

        // The star allows zero digits, so the empty string also returns true; signs, spaces and
        // decimal points make it false.
        String strPattern = "^[0-9]*$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();

    }

    public static boolean regularExpressions(String Email, String strPattern) {

        // Compiles the caller's pattern on each call and needs the whole input to match; an
        // invalid pattern throws PatternSyntaxException.
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(Email);
        return m.matches();

    }

    // 密码规则
    public static boolean isPasswordNumber(String data) {
        /**
         * 密码长度为 6 - 20 位
         */
        return data.length() >= 6 && data.length() <= 20;
    }

    /**
     * 图片地址
     */
    public static String getImagePath(String imagePath) {

        // null becomes the empty string so callers always get a non-null value; any other value
        // comes back with the same content.
        if (imagePath != null) {

            if (!imagePath.startsWith("http")) {

                imagePath = "" + imagePath;
            }

        } else {

            imagePath = "";
        }

        return imagePath;
    }


    /**
     * 判断网络
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // Returns true as soon as any network reports CONNECTED; a null manager, a null or
            // empty array, or no connected entry gives false.
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isSDCard() {
        // Only the MEDIA_MOUNTED state counts; storage mounted read-only reports a different state
        // and gives false.
        return android.os.Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
    }


    /**
     * 时间转换
     */
    public static Date stringToDate(String strTime) {
        String timePattern = "yyyy-MM-dd";
        // Parsing reads from the start of the text, so anything after the date, such as a time, is
        // ignored; unparseable text prints the trace and returns null.
        SimpleDateFormat formatter = new SimpleDateFormat(timePattern);
        Date d = null;
        try {
            d = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static Date createdAtToDate(String strTime) {
        String timePattern = "yyyy-MM-dd HH:mm:ss";
        // Seconds are required: text with only hours and minutes fails to parse and returns null.
        SimpleDateFormat formatter = new SimpleDateFormat(timePattern);
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    public static String secondsToString(int seconds) {
        // 秒
        int s = seconds % 60;
        // 分钟
        int m = (seconds / 60) % 60;
        // 小时
        int h = (seconds / 60) / 60;

        String secondString;
        String minuteString;
        String hourString;
        // Each field is padded to two digits and hours are not wrapped at 24: 3725 gives h 1, m 2,
        // s 5 and "01:02:05", while 90000 gives "25:00:00".
        if (s < 10) {
            secondString = "0" + s;
        } else {
            secondString = Integer.toString(s);
        }
        if (m < 10) {
            minuteString = "0" + m;
        } else {
            minuteString = Integer.toString(m);
        }
        if (h < 10) {
            hourString = "0" + h;
        } else {
            hourString = Integer.toString(h);
        }

        return hourString + ":" + minuteString + ":" + secondString;
    }


    /**
     * 秒变成小时
     */

    public static String secondsToHourString(int time) {
        double hour = 0;

        String strHour;

        // Rounds to one decimal hour: 5400 gives 1.5 and "1.5", 3600 gives "1.0", 180 gives 0.5
        // rounded to 1 and so "0.1"; zero or a negative result becomes "0.0".
        hour = (double) Math.round(time / 3600.0 * 10) / 10;

        if (hour > 0) {

            strHour = hour + "";
        } else {

            strHour = "0.0";
        }

        return strHour;
    }

    /**
     * 分转换
     */
    public static String doubleToString(double num) {
        double dob;

        String value;

        // Divides by 1000 and rounds to two places: 2468 gives 246.8, then 247, then "2.47"; 1500
        // gives "1.5", since String.valueOf drops trailing zeros, and non-positive results give
        // "0.00".
        dob = (double) Math.round(num / 1000.0 * 100) / 100;

        if (dob > 0) {

            value = String.valueOf(dob);
        } else {

            value = "0.00";
        }

        return value;
    }

    /**
     * 保留小数点2位
     */
    public static double doubleFormat(double num) {
        double value;

        // Math.round rounds half up toward positive infinity: 3.14159 gives 314.159, 314 and 3.14,
        // while -1.125 gives -112.5, -112 and -1.12.
        value = (double) Math.round(num * 100) / 100;

        return value;
    }

    /**
     * 保留小数点4位
     */
    public static double doubleFormat4(double num) {
        double value;

        // Same rounding at four places: 1.23456 gives about 12345.6, then 12346, then 1.2346.
        value = (double) Math.round(num * 10000) / 10000;

        return value;
    }


    /**
     * 保留小数点8位
     */
    public static double doubleFormat8(double num) {
        double value;

        // The multiplier is a double so the product is not limited to int range; dividing the long
        // by an int widens it to double.
        value = (double) Math.round(num * 100000000.0) / 100000000;

        return value;
    }

    /**
     * 米转换公里
     */
    public static String distanceToKm(double distance) {

        // No rounding or unit suffix: 1500 gives "1.5" and 1000 gives "1.0".
        return String.valueOf(distance / 1000);
    }

    /**
     * 空气质量状态
     */
    public static String valueToAQIState(String value) {

        // A value that is not a plain integer throws NumberFormatException here.
        int AQI = Integer.parseInt(value);

        String last = null;

        // Upper bounds are inclusive: 50, 100, 150, 200, 300, with anything above 300 in the last
        // band, so 120 falls in the third band; negatives land in the first band and last is never
        // left null.
        if (AQI <= 50) {

            last = "优";
        } else if (AQI <= 100) {

            last = "良";
        } else if (AQI <= 150) {

            last = "轻度污染";
        } else if (AQI <= 200) {

            last = "中度污染";
        } else if (AQI <= 300) {

            last = "重度污染";
        } else if (AQI > 300) {

            last = "严重污染";
        }

        return last;
    }


    /**
     * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     */
    public static boolean isOpenGPS(final Context context) {
        boolean is_enabled = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Reports whether either provider is switched on in settings, not whether a location fix
        // is available.
        if (gps || network) {
            is_enabled = true;
        }
        return is_enabled;
    }

    public static String formatDataSize(int fileS) {
        String fileSizeString = "";
        // Below 1 MiB the value is truncated to whole KiB, so 500 gives "0K" and 1536 gives "1K";
        // from 1048576 up one decimal of MiB is shown, so 1572864 gives "1.5M", with the decimal
        // separator taken from the default locale.
        if (fileS < 1024 * 1024) {
            fileSizeString = String.format("%dK", fileS / 1024);
        } else {
            double size = fileS / (double) (1024 * 1024);
            fileSizeString = String.format("%.1fM", size);
        }
        return fileSizeString;
    }

    /**
     * 发布时间
     */
    public static String computeTime(String basicTime) {

        String timePattern = "yyyy-MM-dd HH:mm:ss";
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(timePattern);
        Date date = null;
        try {
            date = formatter.parse(basicTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Elapsed milliseconds from the parsed time to now, with the parsed text read in the
        // default time zone.
        long intTime = currentTime.getTime() - date.getTime();

        Log.i("TAG", intTime + "时间");

        Double time = 0.0;
        /*s*/

        long second = intTime / 1000;
        /*m*/
        long minute = second / 60;
        /*h*/
        long hour = second / 3600;
        /*d*/
        long days = hour / 24;
        Double weeks;

        // Units come from truncated counts: 90 minutes gives minute 90, hour 1, days 0 and so
        // "1小时前", and 59 seconds gives "59秒前".
        if (minute <= 0) {

            time = (double) second;

            return Math.round(time) + "秒前";

        } else if (hour <= 0) {
            time = (double) minute;
            return Math.round(time) + "分钟前";

        } else if (days <= 0) {
            time = (double) hour;
            return Math.round(time) + "小时前";
        } else {

            // Integer division: 1 to 6 days leave weeks at 0 and show the days; 7 days or more
            // return basicTime unchanged.
            weeks = (double) (days / 7);

            if (weeks <= 0) {

                time = (double) days;

                return Math.round(time) + "天前";
            } else {

                return basicTime;
            }
        }
    }

    /**
     * 日期转换
     */
    public static String getDayFromDate(String basicTime) {
        String timePattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(timePattern);
        int date = 0;

        try {
            Date createdAtDate = formatter.parse(basicTime);
            Calendar c = Calendar.getInstance();
            c.setTime(createdAtDate);
            // Day of month in the default time zone; a parse failure leaves 0, so "0" is returned.
            date = c.get(Calendar.DATE);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(date);
    }

    /**
     * 月转换
     */
    public static String getMonthFromDate(String basicTime) {
        String timePattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(timePattern);
        int month = 0;
        try {
            Date createdAtDate = formatter.parse(basicTime);
            Calendar c = Calendar.getInstance();
            c.setTime(createdAtDate);
            // Calendar.MONTH 从 0 开始
            month = c.get(Calendar.MONTH) + 1;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure leaves month at 0 and returns "0月".
        return String.valueOf(month) + "月";
    }

    /**
     * 判断相同的日期
     */
    public static boolean isSameDate(String date1, String date2) {
        String timePattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(timePattern);

        boolean year = false;
        boolean day = false;
        boolean month = false;
        try {
            Date createdAtDate1 = formatter.parse(date1);
            Date createdAtDate2 = formatter.parse(date2);

            Calendar c1 = Calendar.getInstance();
            c1.setTime(createdAtDate1);

            Calendar c2 = Calendar.getInstance();
            c2.setTime(createdAtDate2);

            // Year, month and day of month are compared separately in the default time zone, so
            // the time of day is ignored; if either string fails to parse, all flags stay false.
            if (c1.get(Calendar.DATE) == c2.get(Calendar.DATE)) {

                day = true;
            }
            if (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) {

                month = true;
            }
            if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {

                year = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return year && month && day;
    }

    /**
     * 计算年龄
     */
    public static String getAgeByBirthday(String birthday) {

        String timePattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(timePattern);

        Date currentTime = new Date();

        int yearCurrent = 0;

        try {

            Date createdAtDate = formatter.parse(birthday);

            Calendar c1 = Calendar.getInstance();
            c1.setTime(createdAtDate);

            Calendar c2 = Calendar.getInstance();
            c2.setTime(currentTime);

            // A plain difference of calendar years plus one; the month and day of the birthday are
            // never read, so a birthday in the current year gives "1" and a parse failure gives
            // "0".
            yearCurrent = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);

            //返回年龄
            yearCurrent = yearCurrent + 1;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return String.valueOf(yearCurrent);
    }


    /**
     * titleTime 聊天时间转换
     */
    public static String getChatTime(boolean flag, long timeInterval) {

        TimeZone zone = TimeZone.getDefault();
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        Date d = new Date(timeInterval);// 将时间戳转为时间
        // Local calendar days since 1970, so the same day of another month is not today;
        // differences outside 0 to 2 fall back to getTime.
        int curDay = (int) ((curDate.getTime() + zone.getOffset(curDate.getTime())) / 86400000L);
        // Each instant is shifted by the zone offset in force at that instant, so a
        // daylight-saving change between the two still yields whole local days.
        int day = (int) ((d.getTime() + zone.getOffset(d.getTime())) / 86400000L);
        String res;
        switch (curDay - day) {
            case 0:
                res = "今天 " + getHourAndMin(timeInterval);
                break;
            case 1:
                res = "昨天 " + getHourAndMin(timeInterval);
                break;
            case 2:
                res = "前天 " + getHourAndMin(timeInterval);
                break;
            default:
                res = getTime(flag, timeInterval);
        }
        return res;
    }

    public static String getTime(boolean flag, long timeInterval) {

        SimpleDateFormat sdf = null;
        // flag true includes the year, false shows only month, day and time; both use the default
        // time zone.
        if (flag) {
            sdf = new SimpleDateFormat(FORMAT_DATE_TIME);
            return sdf.format(new Date(timeInterval));
        } else {
            sdf = new SimpleDateFormat(FORMAT_MONTH_DAY_TIME);
            return sdf.format(new Date(timeInterval));
        }
    }

    public static String getHourAndMin(long timeInterval) {

        // 24-hour clock, so 9 in the evening prints as "21:00".
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TIME);
        return sdf.format(new Date(timeInterval));
    }

    /**
     * 删除字符串中所有的空白字符（空格、回车、换行、tab键）
     */

    public static String replaceBlank(String str) {

        String dest = "";

        if (str != null) {

            // The \s* alternative already removes every whitespace run, e.g. "a b\tc\n" gives
            // "abc"; its empty matches replace nothing, and null input gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 以给定日期为准，获取7天前日期
     */
    public static String getPastWeek(Date date) {

        String pattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient by default, so a day value of zero or below rolls back into the
        // previous month and year and the result is always seven days earlier.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 7);
        Date lastWeek = calendar.getTime();
        return sdf.format(lastWeek);
    }


    /**
     * 日期格式化为 yyyy-MM-dd
     */
    public static String getStrDate(Date date) {

        String pattern = "yyyy-MM-dd";
        SimpleDateFormat sdf1 = new SimpleDateFormat(pattern);
        return sdf1.format(date);


    }

    public static String getUniqueOrder() {
        SimpleDateFormat sdfz = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = sdfz.format(new Date());

        // The result is "SM", a 14-digit local timestamp to the second and a 12-digit zero-padded
        // number, 28 characters in all; an int's absolute value has at most 10 digits, so
        // 123456789 becomes 000123456789.
        int ends = UUID.randomUUID().toString().hashCode();//补足为12位整数
        if (ends < 0) ends = -ends;//有可能是负数
        return "SM" + time + String.format("%012d", ends);
    }

    /**
     * 比较两个日期的先后
     */
    public static int compare_date(String DATE1, String DATE2) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            // Returns 1 when the first date is later, -1 when it is earlier, and 0 when they are
            // equal or either string fails to parse; time of day is not read.
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1 在dt2前");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }
}
