/*
 * Gathers device, network, locale and advertising identifiers as independent static helpers. Most
 * helpers query an Android system service or a network interface on each call, swallow failures
 * and return a fallback value such as "", 0, null, "US" or a fixed MAC string. The advertising id
 * path runs on its own thread: getGoogleAdId binds to the Google Play services identifier service,
 * AdvertisingConnection hands the binder across threads through a one-slot queue, and
 * AdvertisingInterface reads the id over raw Binder parcels. setGaid and getGaid persist one id
 * string in a private SharedPreferences file; getGoogleAdId does not write it, so callers store
 * the value themselves.
 */
package com.jalridor.device_sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class SDKUtils {
    /**
     * Key under which setGaid and getGaid store the advertising id.
     */
    private static final String GAID = "gaid";
    /**
     * Name of the private SharedPreferences file shared by setGaid and getGaid.
     */
    private static final String FILE_NAME = "REALTIME_AD_SDK";

    /**
     * Reads a system property through reflection because android.os.SystemProperties is not public
     * API. A property that is not set, or any reflection failure (printed), gives the caller's
     * defaultValue.
     */
    public static String getProperty(String key, String defaultValue) {
        try {
            Class<?> propertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = propertiesClass.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(propertiesClass, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Returns the installed versionCode of the calling app as text, for example 42 becomes "42";
     * if the package lookup fails the empty string is returned instead.
     */
    public static String getAppVersionCode(Context context) {
        String versionCode = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Maps the CDMA home operator's country code to an ISO country code.
     */
    @SuppressLint({"PrivateApi"})
    private static String getCDMACountryIso() {
        String countryIso = null;
        try {
            Class<?> propertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = propertiesClass.getMethod("get", String.class);
            String operator = (String) getMethod.invoke(propertiesClass, "ro.cdma.home.operator.numeric");
            // The first three digits (the MCC) are mapped. A non-numeric value makes parseInt
            // throw NumberFormatException, which none of the catches below handle.
            if (operator != null && !"".equals(operator) && operator.length() >= 3) {
                // Example: a property value of "310260" gives the prefix "310", which maps to
                // "US"; "4601" gives 460 and "CN".
                switch (Integer.parseInt(operator.substring(0, 3))) {
                    case 204:
                        countryIso = "NL";
                        break;
                    case 232:
                        countryIso = "AT";
                        break;
                    case 247:
                        countryIso = "LV";
                        break;
                    case 255:
                        countryIso = "UA";
                        break;
                    case 262:
                        countryIso = "DE";
                        break;
                    case 283:
                        countryIso = "AM";
                        break;
                    case 310:
                    case 311:
                    case 312:
                    case 316:
                        countryIso = "US";
                        break;
                    case 330:
                        countryIso = "PR";
                        break;
                    case 414:
                        countryIso = "MM";
                        break;
                    case 434:
                        countryIso = "UZ";
                        break;
                    case 450:
                        countryIso = "KR";
                        break;
                    case 455:
                        countryIso = "MO";
                        break;
                    case 460:
                        countryIso = "CN";
                        break;
                    case 619:
                        countryIso = "SL";
                        break;
                    case 634:
                        countryIso = "SD";
                }
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (NullPointerException e) {
        }

        // Stays null when the property is missing, is too short, or is not in the table.
        // The caller then falls back to the locale.
        return countryIso;
    }

    /**
     * Picks a two-letter country code in a fixed order: SIM country, then the CDMA home operator
     * (CDMA phones) or the network country (others), then the first configuration locale, and
     * finally "US". Codes from the first three sources are lowercased, e.g. SIM "FR" becomes "fr",
     * but the final fallback keeps "US" in upper case.
     */
    private static String getDeviceCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String countryIso = telephonyManager.getSimCountryIso();
            // Only a value of exactly two characters is accepted; anything else falls through to
            // the next source.
            if (countryIso != null && countryIso.length() == 2) {
                return countryIso.toLowerCase();
            }

            // CDMA phones take the country from the home
            // operator property instead of the network country.
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                countryIso = getCDMACountryIso();
            } else {
                countryIso = telephonyManager.getNetworkCountryIso();
            }

            if (countryIso != null && countryIso.length() == 2) {
                return countryIso.toLowerCase();
            }
        }

        Locale locale;
        // Configuration.locale is used below API 24; from API 24 the first entry of the locale
        // list is taken.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().locale;
        } else {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        }

        String country = locale.getCountry();
        if (country != null && country.length() == 2) {
            return country.toLowerCase();
        } else {
            return "US";
        }
    }

    /**
     * Builds a language tag from the configuration locale's language and the device country, e.g.
     * "en" and "us" give "en-US". The catch returns the code without upper-casing if that call
     * throws.
     */
    public static String getLanguage(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        String countryCode = getDeviceCountryCode(context);

        try {
            return language + "-" + countryCode.toUpperCase();
        } catch (Throwable e) {
            return language + "-" + countryCode;
        }
    }

    /**
     * Returns the current Wi-Fi SSID without surrounding quotes. When the platform reports
     * "<unknown ssid>", the configured-network lookup is tried instead.
     */
    public static String getNetSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID().replace("\"", "");
        return ssid.equals("<unknown ssid>") ? getConfiguredNetSsid(context) : ssid;
    }

    /**
     * Finds the SSID by matching the current networkId against the saved Wi-Fi configurations.
     * Without ACCESS_FINE_LOCATION it returns "" before reading them. If no configuration matches,
     * the SSID from WifiInfo is returned; if several match, the last one wins. Any exception
     * yields "".
     */
    private static String getConfiguredNetSsid(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Kept as the result when no configured network has the same id.
            String ssid = wifiInfo.getSSID();
            int networkId = wifiInfo.getNetworkId();
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }

            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            Iterator<WifiConfiguration> iterator = configuredNetworks.iterator();

            while (iterator.hasNext()) {
                WifiConfiguration configuration = iterator.next();
                if (configuration.networkId == networkId) {
                    ssid = configuration.SSID;
                }
            }

            return ssid.replace("\"", "");
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Returns the BSSID of the current connection, or "" when WifiInfo is null.
     */
    public static String getBSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null ? wifiInfo.getBSSID() : "";
    }

    /**
     * Returns the current Wi-Fi network id, or 0 when WifiInfo is null.
     */
    public static int getNetworkId(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null ? wifiInfo.getNetworkId() : 0;
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the text form of the first non-loopback address on any interface, IPv4 or
            // IPv6, in enumeration order. Returns "" if there is none or an error occurs.
            for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
                NetworkInterface networkInterface = interfaces.nextElement();

                for (Enumeration<InetAddress> addresses = networkInterface.getInetAddresses(); addresses.hasMoreElements(); ) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
        }

        return "";
    }

    /**
     * Reads the ANDROID_ID secure setting by its raw key name.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    /**
     * Returns the default WebView user agent from API 17, or the http.agent system property on
     * older versions or if WebSettings throws, with control and non-ASCII characters escaped.
     */
    public static String getUserAgent(Context context) {
        String ua;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                ua = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                ua = System.getProperty("http.agent");
            }
        } else {
            ua = System.getProperty("http.agent");
        }

        // Escape everything outside printable ASCII as \\uXXXX
        StringBuffer buffer = new StringBuffer();
        int length = ua.length();

        for (int i = 0; i < length; ++i) {
            char c = ua.charAt(i);
            if (c > 31 && c < 127) {
                buffer.append(c);
            } else {
                buffer.append(String.format("\\u%04x", (int) c));
            }
        }

        return buffer.toString();
    }

    /**
     * Reads the hardware address of eth1, or wlan0 if eth1 does not exist, and formats it as
     * colon-separated uppercase hex. If neither interface exists, it has no address, or a lookup
     * throws, the fixed default string set below is returned.
     */
    public static String getDeviceMac(Context context) {
        String mac = "02:00:00:00:00:02";
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }

            if (networkInterface != null) {
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress != null) {
                    StringBuffer buffer = new StringBuffer();

                    for (byte b : hardwareAddress) {
                        // Each byte becomes two hex digits plus a colon; negative bytes print as
                        // their unsigned value, so -1 gives "FF:". Bytes {0x0A, -1} end up as
                        // "0A:FF" after the trailing colon is removed.
                        buffer.append(String.format("%02X:", b));
                    }

                    if (buffer.length() > 0) {
                        buffer.deleteCharAt(buffer.length() - 1);
                    }

                    mac = buffer.toString();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return mac;
    }

    /**
     * Stores the advertising id; commit() writes synchronously on the calling thread.
     */
    public static void setGaid(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(GAID, value);
        editor.commit();
    }

    public static String getGaid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns "" when setGaid has never been called.
        return preferences.getString(GAID, "");
    }

    /**
     * Fetches the advertising id on a new background thread, which ends after this one task. The
     * listener is called on that thread, not the main thread.
     */
    public static void getGoogleAdId(final Context context, final onGoogleAdIdListener lis) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            boolean offMainThread = true;
            // getBinder blocks until onServiceConnected, which Android delivers on the main
            // thread, so the blocking path runs only off the main looper; on the main looper "" is
            // reported at once.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                offMainThread = false;
            }

            if (offMainThread) {
                PackageManager packageManager = context.getPackageManager();

                try {
                    // Reports "" and stops when the Play Store package is not installed.
                    packageManager.getPackageInfo("com.android.vending", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    if (lis != null) {
                        lis.onGoogleAdId("");
                    }

                    return;
                }

                AdvertisingConnection connection = new AdvertisingConnection();
                // The explicit intent targets the advertising id service inside Google Play
                // services.
                Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                intent.setPackage("com.google.android.gms");

                boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (bound) {
                    try {
                        // getBinder waits for onServiceConnected to put the binder in the queue;
                        // an interrupt while waiting reports "".
                        AdvertisingInterface adInterface = new AdvertisingInterface(connection.getBinder());
                        if (lis != null) {
                            lis.onGoogleAdId(adInterface.getId());
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        if (lis != null) {
                            lis.onGoogleAdId("");
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        if (lis != null) {
                            lis.onGoogleAdId("");
                        }
                    } finally {
                        // Runs after success and after both failure paths, so every successful
                        // bind is released.
                        context.unbindService(connection);
                    }
                } else if (lis != null) {
                    // The service could not be bound: "" is reported.
                    lis.onGoogleAdId("");
                }
            } else if (lis != null) {
                lis.onGoogleAdId("");
                return;
            }
        });
        executor.shutdown();
    }

    private static byte[] xorBytes(byte[] bytes) {
        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] ^= -1;
        }

        return bytes;
    }

    /**
     * Receives the advertising id, or "" on any failure, on the executor thread.
     */
    public interface onGoogleAdIdListener {
        void onGoogleAdId(String googleAdId);
    }

    /**
     * Client for the advertising id service written against raw Binder transactions instead of a
     * generated AIDL stub. Each call writes the service's interface token first, transacts, and
     * then calls readException so a failure reported by the service is thrown here before the
     * reply is read.
     */
    public static final class AdvertisingInterface implements IInterface {
        private IBinder binder;

        public AdvertisingInterface(IBinder pBinder) {
            this.binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        /**
         * Sends transaction 1 with no arguments and reads the reply as a string. Both parcels are
         * recycled in finally even when transact or readException throws.
         */
        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        /**
         * Sends transaction 2 with the flag written as int 1 or 0 and returns true when the reply
         * int is nonzero.
         */
        public boolean isLimitAdTrackingEnabled(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(enabled ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                result = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return result;
        }
    }

    /**
     * Passes the binder from the main-thread callback to the waiting worker thread through a
     * one-element blocking queue. getBinder may be called once; a second call throws
     * IllegalStateException.
     */
    public static final class AdvertisingConnection implements ServiceConnection {
        /**
         * Set by the first getBinder call, before it blocks.
         */
        public boolean retrieved;
        private final LinkedBlockingQueue<IBinder> queue;

        private AdvertisingConnection() {
            this.retrieved = false;
            this.queue = new LinkedBlockingQueue<>(1);
        }

        public IBinder getBinder() throws InterruptedException {
            if (this.retrieved) {
                throw new IllegalStateException();
            } else {
                this.retrieved = true;
                return this.queue.take();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Blocks if the queue already holds a binder that has not been taken.
                this.queue.put(service);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
