/*
 * Collects device and app facts for the SDK: identifiers, version name, network type, model,
 * brand, emulator signals, installed packages and the distribution channel. It also keeps a small
 * list of saved login accounts. getUniqueId ranks the identifier sources and falls back to a
 * generated value that it persists through SpUtils, so later calls return the same one. The
 * accounts live in their own SharedPreferences file as a single comma-joined string: saveAccounts
 * writes it, getAccounts parses it, and addAccount and removeAccount edit a caller's list and then
 * persist it. getChannel caches its result in SdkConfig, and isFastClick keeps the only mutable
 * static field.
 */
package com.cyvatix.sdk.inner.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.cyvatix.sdk.inner.base.AccountEntity;

import lorrolio.SdkConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**设备信息的工具类*/
public class DeviceUtils {
    public static String generateRandomId() {
        // The first digit is nextInt(9)+1, so 1–9 and never a leading zero. The other nine are
        // 0–9, each from a fresh Random, which always gives a ten-character string.
        return String.valueOf(new Random().nextInt(9) + 1) +
                String.valueOf(new Random().nextInt(0 + 10)) + String.valueOf(new Random().nextInt(0 + 10)) +
                String.valueOf(new Random().nextInt(0 + 10)) + String.valueOf(new Random().nextInt(0 + 10)) +
                String.valueOf(new Random().nextInt(0 + 10)) + String.valueOf(new Random().nextInt(0 + 10)) +
                String.valueOf(new Random().nextInt(0 + 10)) + String.valueOf(new Random().nextInt(0 + 10)) +
                String.valueOf(new Random().nextInt(0 + 10));
    }

    public static String getVersionName(Context context) {
        // Stays "" only when the package lookup throws. Otherwise the result is whatever
        // PackageInfo holds.
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error("Can not find this application, really strange." + e);
        }
        return versionName;
    }

    /**
     * 获取androidId
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        // Without READ_PHONE_STATE on API 23 and above, the value stays "" and getUniqueId moves
        // on to its other sources.
        if (hasPhonePermission(context)) {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (!TextUtils.isEmpty(androidId)) {
            // Lower-casing makes the same ID compare equal each time it is read.
            androidId = androidId.toLowerCase();
        }
        LogUtils.error("androidId===>" + androidId);
        return androidId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context mContext) {
        String deviceId = "";
        // Any exception from the permission check or the telephony service is swallowed, leaving
        // "". If the service returns null, deviceId becomes null; the callers test it with
        // TextUtils.isEmpty, which treats null as empty.
        try {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
        }
        LogUtils.error("deviceId===>" + deviceId);
        return deviceId;
    }

    /**
     * 获取唯一id
     */
    public static String getUniqueId(Context context) {
        // All three sources are read on every call, even when OAID wins, so each call writes the
        // androidId and deviceId log lines too.
        LogUtils.error("SDK_VERSION=====>" + Build.VERSION.SDK_INT);
        String androidId = getAndroidId(context);
        String deviceId = getDeviceId(context);
        String oaId = OaIdHelper.getInstance().getOaId();
        // Priority is OAID, then the telephony device ID, then the Android ID. An empty value,
        // whether null or "", falls through to the next source.
        if (!TextUtils.isEmpty(oaId)) {
            androidId = oaId;
            LogUtils.error("oaId=====>" + oaId);
        } else if (!TextUtils.isEmpty(deviceId)) {
            androidId = deviceId;
            LogUtils.error("deviceId=====>" + deviceId);
        } else if (!TextUtils.isEmpty(androidId)) {
            LogUtils.error("androidId=====>" + androidId);
        } else {
            // The last fallback is a value stored under "hg_uuid". Once written, it is reused on
            // every later call while that storage is kept.
            androidId = SpUtils.getString(context, "hg_uuid");
            if (TextUtils.isEmpty(androidId)) {
                Random random = new Random();
                // nextInt() may be negative, so the sum can fall below the current time. Example:
                // time 1000 and nextInt 23 give "1023".
                androidId = String.valueOf(System.currentTimeMillis() + random.nextInt());
                SpUtils.putString(context, "hg_uuid", androidId);
            }
        }
        return androidId;
    }

    public static String getDeviceIdOrOaid(Context context) {
        // Unlike getUniqueId, this skips the Android ID and the stored fallback, so it returns ""
        // when both sources are empty.
        String deviceId = getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getOaId(context);
        }
        return deviceId;
    }


    public static String getOaId(Context context) {
        // Never returns null: an empty or null OAID becomes "".
        String oaId = OaIdHelper.getInstance().getOaId();
        if (!TextUtils.isEmpty(oaId)) {
            LogUtils.error("oaId===>" + oaId);
            return oaId;
        }
        return "";
    }

    //获取登录账号的账号
    public static ArrayList<AccountEntity> getAccounts(Context context) {
        // Entries are stored as "user:base64password:flag" joined by commas. A flag of "0" gives
        // isIgnore false, and any other value gives true.
        SharedPreferences sp = context.getSharedPreferences("data_sdk_preferences_account", Context.MODE_PRIVATE);
        ArrayList<AccountEntity> accountEntities = new ArrayList<>();
        // accountEntities is created outside the try, so an exception partway through returns the
        // entries parsed before it, not an empty list.
        try {
            String mAccounts = sp.getString("account_entity_list", "");
            if (!TextUtils.isEmpty(mAccounts)) {
                String[] accounts = mAccounts.split(",");

                for (String s : accounts) {
                    // split drops trailing empty fields. "bob::0" gives three parts with an empty
                    // password and is kept, but "bob:pw:" gives two parts and is skipped.
                    String[] split = s.split(":");
                    // A malformed entry (a name with ':' or missing fields) is skipped, not the rest.
                    if (split.length != 3) {
                        continue;
                    }
                    String username = split[0];
                    String password = split[1];

                    boolean isIgnore = !TextUtils.equals(split[2], "0");
                    if (!TextUtils.isEmpty(password)) {
                        // The password is Base64-decoded only when non-empty. The bytes are turned
                        // into a String with the platform default charset, matching the getBytes
                        // call in saveAccounts.
                        password = new String(Base64Util.decode(password));

                    }
                    AccountEntity accountEntity = new AccountEntity(username, password, isIgnore);
                    accountEntities.add(accountEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountEntities;
    }

    // 判断是否已经安装微信客户端
    public static boolean isWeChatInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for one fixed package name. A null list yields false.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 对于Android M以上还需要检测是否已经授权
     */
    public static Boolean hasPhonePermission(Context context) {
        // Below API 23, permissions are granted at install time, so true is returned without a
        // runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断当前的网络状态
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is "1" only when the active network is Wi-Fi. Mobile data and having no
        // active network both give "0".
        int netType = Integer.parseInt("0");
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return String.valueOf(netType);
    }

    /**
     * 是否是模拟器
     */
    public static boolean isEmulator(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction(Intent.ACTION_DIAL);
        // A null component means no activity can handle a dial intent, which counts as one
        // emulator signal.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());

        boolean canResolveIntent = componentName != null;

        // 检测是否有光传感器
        boolean noLightSensor = !hasLightSensor(context);
        // 检测是否是真机CPU
        boolean notPhoneCpu = !isPhoneCpu();

        LogUtils.error("hasLightSensorManager:" + noLightSensor);

        LogUtils.error("canResolveIntent:" + !canResolveIntent);
        LogUtils.error("checkIfIsPhoneCpu:" + notPhoneCpu);
        // hasLightSensor and isPhoneCpu are evaluated again here and again in the condition below.
        // The cpuinfo process can therefore start up to three times per call, and the condition
        // short-circuits on the first failing check.
        LogUtils.error("checkIfIsPhoneCpu:" + !canResolveIntent + !hasLightSensor(context) + !isPhoneCpu());

        // Any one signal is enough to return true: no dialer, no light sensor, or a CPU
        // description mentioning intel or amd.
        if (!canResolveIntent || !hasLightSensor(context) || !isPhoneCpu()) {
            return true;
        }
        return false;

    }
    private static boolean hasLightSensor(Context con) {
        // A missing sensor service, or any exception, counts as having no light sensor.
        try {
            SensorManager sensorManager = (SensorManager)con.getSystemService(Context.SENSOR_SERVICE);
            Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            return light != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Starts at 0 and is shared by every caller of isFastClick, so the very first call always
     * returns true.
     */
    private static long lastClickTime;

    /**
     * 距上次调用是否已不少于2秒
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        //2秒
        boolean flag = (time - lastClickTime) >= 2000 ? true : false;
        // The timestamp updates on every call, including calls that return false. Calls at 10000,
        // 11500 and 13000 ms all return false after the first, because each gap is only 1500 ms.
        lastClickTime = time;
        return flag;
    }

    //读取cpu
    private static String readCpuInfo(){
        String result = "";
        try{
            // Runs cat on /proc/cpuinfo and joins the lines with no separator, lower-cased. On any
            // failure the result is "", which isPhoneCpu reports as a phone CPU.
            String[] args = {"/system/bin/cat","/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while((readLine = responseReader.readLine())!=null){
                sb.append(readLine);
            }
            responseReader.close();
            process.destroy();
            result = sb.toString().toLowerCase();

        }catch (Exception e){

        }
        return result;

    }

    //是否是真机cpu(判断是intel/AMD的)
    private static boolean isPhoneCpu(){
        String cpuInfo = readCpuInfo();
        // Plain substring tests over the whole lower-cased text, so a match anywhere in the output
        // counts.
        if(cpuInfo.contains("intel")||cpuInfo.contains("amd")){
            return false;
        }
        return true;
    }

    public static boolean isAppInstalled(Context context,String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept their
            // data. Only NameNotFoundException maps to false.
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //产生六位数的随机数字
    public static String generateRandomCode(){
        return String.valueOf((int)(Math.random() * 9)) + String.valueOf((int)(Math.random() * 9)) + String.valueOf((int)(Math.random() * 9))
                + String.valueOf((int)(Math.random() * 9)) + String.valueOf((int)(Math.random() * 9)) + String.valueOf((int)(Math.random() * 9));
    }

    public static String getModel(){
        String model = android.os.Build.MODEL; // 手机型号
        if("".equals(model)){
            return "";
        }
        return model;
    }

    public static String getBrand(){
        String brand = Build.BRAND; // 品牌
        if("".equals(brand)){
            return "";
        }
        return brand;
    }

    //读取渠道号
    public static String getChannel(Context context) {
        long start = System.currentTimeMillis();
        // A cached channel returns at once. Otherwise the APK is scanned, and a channel is cached
        // only when one is found, so an APK without one is rescanned on every call.
        String channel = SdkConfig.getInstance().getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        String entryChannelName = "";
        try {
            StringBuilder meta = new StringBuilder();
            meta.append("meta-info");
            meta.append("\n");
            zipfile = new ZipFile(apkPath);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                meta.append(entryName);
                meta.append("\n");
                // The scan stops at the first entry whose name contains "hgchannel". Entries are
                // visited in the zip's own order.
                if (entryName.contains("hgchannel")) {
                    entryChannelName = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils.error("channel cost = " + (System.currentTimeMillis() - start));
        String[] split = entryChannelName.split("_");
        if (split.length >= 2) {
            // Everything after the first underscore is kept. "META-INF/hgchannel_abc_1" splits
            // into three parts, so the result is "abc_1". An entry with no underscore, or no entry
            // at all, gives a single part and returns "".
            String channelName = entryChannelName.substring(split[0].length() + 1);
            if (channelName == null) {
                channelName = "";
            }
            SdkConfig.getInstance().setChannelId(channelName);
            return channelName;
        }
        return "";
    }
    public static void removeAccount(Context context,ArrayList<AccountEntity> accountEntities,String username){
        // Removes only the first entity with a matching username and mutates the caller's list.
        // Storage is rewritten only when something was removed.
        Iterator<AccountEntity> it = accountEntities.iterator();
        while (it.hasNext()){
            AccountEntity entity = it.next();
            if(TextUtils.equals(username, entity.getUsername())) {
                it.remove();
                saveAccounts(context,accountEntities);
                break;
            }
        }
    }

    public static String readAssetFile(Context context,String path){
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager assets = context.getAssets();
            // Lines are joined without line breaks. On IOException, whatever was read before the
            // failure is returned, possibly "".
            BufferedReader bf = new BufferedReader(new InputStreamReader(assets.open(path)));
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            bf.close();
        }catch (IOException e){
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static ArrayList<AccountEntity> addAccount(Context context, ArrayList<AccountEntity> accountEntities, AccountEntity entity){
        // A matching username is removed first, so re-adding an account moves it to the end
        // instead of duplicating it.
        Iterator<AccountEntity> it = accountEntities.iterator();
        while (it.hasNext()){
            AccountEntity savedEntity = it.next();
            if(TextUtils.equals(entity.getUsername(), savedEntity.getUsername())) {
                it.remove();
                break;
            }
        }
        // This keeps six entries when the list arrives with at most six. For [a,b,c,d,e,f], adding
        // g drops a; adding c instead removes the old c, leaves five, drops nothing and appends c.
        if(accountEntities.size() >=6){
            accountEntities.remove(0);
        }
        accountEntities.add(entity);

        saveAccounts(context,accountEntities);
        return accountEntities;
    }

    public static void saveAccounts(Context context,ArrayList<AccountEntity> accounts) {
        SharedPreferences sp = context.getSharedPreferences("data_sdk_preferences_account",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        StringBuilder builder = new StringBuilder();
        try {
            for (AccountEntity entity : accounts) {
                String password = entity.getPassword();
                if (!TextUtils.isEmpty(password)) {
                    // The password is Base64-encoded from the platform-default bytes, and an empty
                    // or null password is stored as "". The flag is written as 1 or 0 to match the
                    // "0" test in getAccounts.
                    password = Base64Util.encode(entity.getPassword().getBytes());
                }else{
                    password = "";
                }
                builder.append(entity.getUsername() + ":" + password+":"+(entity.isIgnoreBindingAlways()?1:0) + ",");
            }
            // Strips the trailing comma. An empty list leaves the builder empty, so "" is stored
            // and getAccounts returns an empty list.
            if (builder.length() > 1) {
                builder = builder.deleteCharAt(builder.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.putString("account_entity_list", builder.toString());
        // commit writes synchronously, so the new list is on disk before the method returns.
        editor.commit();
    }
}
