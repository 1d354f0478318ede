/*
 * Collects static helpers used across the app: permission requests through a dialog and Dexter,
 * duration formatting, package version lookups, bitmap loading, decoding and rotation, country,
 * language and device queries, and OpenGL ES 2.0 buffer and texture setup. The class holds no
 * fields, so calls share no state. formatDuration relies on formatTwoDigits for zero padding.
 * getCountryCode falls back to getCountryFromOperator on CDMA phones. loadTexture reports failures
 * through checkGlError, and like it must run on a thread with a current GL context.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.karumi.dexter.Dexter;
import com.jalridor.wallpaper.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Locale;

/**
 * 与业务有关的公共方法抽象为本App中的公共方法
 */
public class AppUtils {

    /**
     * 请求权限提示框
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        // The same dialog object receives the callback and is then registered as Dexter's
        // listener, so Dexter reports to the dialog rather than to the callback directly.
        PermissionDialog.Builder builder = PermissionDialog.Builder
                .setContent(activity.findViewById(android.R.id.content),
                        activity.getString(R.string.request_perm_tips_content));
        builder.setButtonText(activity.getString(R.string.request_perm_tips_btn));
        PermissionDialog permissionDialog = builder.build();
        permissionDialog.setCallback(callback);
        // onSameThread makes Dexter call the listener on the calling thread; check() starts the
        // request.
        Dexter.withContext(activity)
                .withPermissions(permissions)
                .withListener(permissionDialog)
                .onSameThread()
                .check();
    }
    /**
     * 将秒数转换为，分:秒[即：分:秒]，如果是大于1小时则[即：时:分:秒]
     * 如果是大于99小时 则返回99:59:59
     * @param duration 视频或者音频时长（秒）
     */
    public static String formatDuration(long duration){
        // Zero or negative input returns 00:00.
        String formatStr ="00:00";
        if(duration<=0){
            return formatStr;
        }

        duration = (int) duration;
        // temp is whole minutes; under 60 minutes the result is mm:ss, e.g. 125 s gives 2 min and
        // 5 s, so 02:05.
        int temp = (int) duration / 60;
        if (temp < 60) {
            int second = (int) duration % 60;
            formatStr = formatTwoDigits(temp) + ":" + formatTwoDigits(second);
        } else {
            // From one hour up the format is hh:mm:ss, e.g. 3725 s is 62 min, so hour 1, minute 2,
            // second 3725 - 3600 - 120 = 5, giving 01:02:05.
            int hour = temp / 60;
            // Hour 100 begins at 360000 s; from there the result is the fixed 99:59:59.
            if(hour>99){
                return "99:59:59";
            }
            temp = temp % 60;
            int minute = temp;
            int second = (int) duration - hour * 3600 - minute * 60;
            formatStr = formatTwoDigits(hour) + ":" + formatTwoDigits(minute) + ":"
                    + formatTwoDigits(second);
        }

        return formatStr;
    }
    /**
     * 获取版本名称
     * @param pContext  activity
     */
    public static String getVersionName(Context pContext) {
        // Returns an empty string when the package lookup fails; versionName is filled whatever
        // the GET_ACTIVITIES flag adds.
        String versionName = "";
        try {
            PackageInfo pi = pContext.getPackageManager().getPackageInfo(
                    pContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    /**
     * Same lookup as getVersionName, but turns the integer versionCode into a string, or returns
     * an empty string when the lookup fails.
     */
    public static String getVersionCode(Context pContext) {
        String pversionCode = "";
        try {
            PackageInfo pi = pContext.getPackageManager().getPackageInfo(
                    pContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            pversionCode = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pversionCode;
    }
    /**
     * 获取版本信息
     *  例如 1.1.1.2000
     */
    public static String getVersionInfo(Context c) {
        // Joins versionName and versionCode with a dot, e.g. name 1.1.1 and code 2000 give
        // 1.1.1.2000; flag 0 asks for no extra package data. A failed lookup returns an empty
        // string.
        String res = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = c.getPackageManager();
            // getPackageName()是你当前类的包名，0代表不取额外信息
            PackageInfo packInfo = packageManager.getPackageInfo(
                    c.getPackageName(), 0);
            String version = packInfo.versionName;
            long versionCode = packInfo.versionCode;
            res = version + "." + versionCode;
            if (!TextUtils.isEmpty(res)) {
                return res;
            }
            return "";
        } catch (PackageManager.NameNotFoundException e) {
        }
        return res;
    }


    /**
     * 获取图片旋转角度
     */
    public static int getExifRotation(final String filePath)
            throws Throwable {
        // Maps the EXIF orientation tag to a rotation in degrees; a missing tag defaults to normal
        // and gives 0, and any other orientation value, such as a mirrored one, also gives 0. An
        // IOException is printed and yields 0.
        int result = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    result = 0;
                    break;
            }
        } catch (IOException e) {
            // 不处理就是
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 加载assets中图片
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        // decodeStream returns null for data it cannot decode; an IOException or
        // IllegalArgumentException is printed and also yields null.
        Bitmap bitmap = null;
        AssetManager am = null;
        InputStream is = null;
        try {
            am = context.getResources().getAssets();
            is = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 以RGB_565格式解码图片文件
     */
    public static Bitmap decodeBitmapFile(String filePath) {
        Bitmap bm = null;
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving memory but dropping
        // alpha; inJustDecodeBounds false means the pixels are really decoded. decodeFile returns
        // null when the file is missing or not an image.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bm = BitmapFactory.decodeFile(filePath, options);
        return bm;
    }

    /**
     * 根据MCC码，获取国家缩写
     */
    @SuppressLint("PrivateApi")
    public static String getCountryFromOperator() {
        // Reads the hidden android.os.SystemProperties.get through reflection, hence the
        // PrivateApi suppression; the listed reflection failures and NullPointerException are
        // swallowed and leave the result null.
        String countryCode = null;

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");

            Method get = c.getMethod("get", String.class);

            // get is static, so invoke ignores the Class object passed as receiver.
            String currentOperator = (String) get.invoke(c,
                    "ro.cdma.home.operator.numeric");

            // 取MCC码，310 311 312 316 都对应 US
            if (!StringUtils.isEmpty(currentOperator)
                    && currentOperator.length() >= 3) {
                // The first three digits (the MCC) are matched. Values without a case return null.
                int mcc = Integer.parseInt(currentOperator.substring(0, 3));

                // e.g. an operator value of 310260 gives MCC 310 and so US.
                switch (mcc) {
                    case 619: {
                        countryCode = "SL";
                    }
                    break;
                    case 634: {
                        countryCode = "SD";
                    }
                    break;
                    case 204: {
                        countryCode = "NL";
                    }
                    break;
                    case 262: {
                        countryCode = "DE";
                    }
                    break;
                    case 232: {
                        countryCode = "AT";
                    }
                    break;
                    case 247: {
                        countryCode = "LV";
                    }
                    break;
                    case 460: {
                        countryCode = "CN";
                    }
                    break;
                    case 455: {
                        countryCode = "MO";
                    }
                    break;
                    case 434: {
                        countryCode = "UZ";
                    }
                    break;
                    case 255: {
                        countryCode = "UA";
                    }
                    break;
                    case 414: {
                        countryCode = "MM";
                    }
                    break;
                    case 283: {
                        countryCode = "AM";
                    }
                    break;
                    case 330: {
                        countryCode = "PR";
                    }
                    break;
                    case 450: {
                        countryCode = "KR";
                    }
                    break;
                    case 310:
                    case 311:
                    case 312:
                    case 316: {
                        countryCode = "US";
                    }
                    break;
                }
            }
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
        } catch (NullPointerException ignored) {
        }

        return countryCode;
    }

    /**
     * Get the country of the default <code>Locale</code>, in ISO 3166-1 alpha-2 format.
     *
     * @return the country or a blank string if the country can't be resolved
     */
    public static String getLocaleCountry(Context context) {
        // Uses Locale.getDefault(), which can differ from the resource configuration locale that
        // getCountryCode reads.
        return Locale.getDefault().getCountry();
    }

    /**
     * 获取国家缩写，这里与locale 实现类似
     */
    public static String getCountryCode(Context context) {
        // Tries the SIM country, then the network country, then the configuration locale; each
        // step accepts only a two-character code and lowercases it, otherwise passes on to the
        // next, and us is the last resort. e.g. an empty SIM value gives null, then a network
        // value of DE gives de.
        String countryCode = null;

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Without a telephony service the first two steps are skipped and the locale decides.
        if (telephonyManager != null) {
            // 按顺序取国家Code
            // 1 SIM卡国家Code
            if (countryCode == null) {
                countryCode = telephonyManager.getSimCountryIso();

                if (countryCode != null && countryCode.length() == 2) {
                    countryCode = countryCode.toLowerCase();
                } else {
                    countryCode = null;
                }
            }

            // 2 通话网络的Code
            if (countryCode == null) {
                // On CDMA phones the network ISO is not used; the MCC read from the system
                // property is used instead, and its uppercase result is lowered below.
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    countryCode = getCountryFromOperator();
                } else {
                    countryCode = telephonyManager.getNetworkCountryIso();
                }

                if (countryCode != null && countryCode.length() == 2) {
                    countryCode = countryCode.toLowerCase();
                } else {
                    countryCode = null;
                }
            }
        }

        // 3. 系统国家Code
        if (countryCode == null) {
            Locale loc;
            int sdkVersion = Build.VERSION.SDK_INT;
            // From Android N the configuration carries a LocaleList, whose first entry is the
            // primary locale.
            if (sdkVersion >= Build.VERSION_CODES.N) {
                loc = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                //noinspection deprecation
                loc = context.getResources().getConfiguration().locale;
            }
            countryCode = loc.getCountry();

            // 只接受两位的国家Code
            if (countryCode != null && countryCode.length() == 2) {
                countryCode = countryCode.toLowerCase();
            } else {
                countryCode = null;
            }
        }

        // 4 如果全部获取不到 默认给US
        if (countryCode == null) {
            countryCode = "us";
        }

        return countryCode;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }


    /**
     * Throws on the first pending error it finds, so at most one error is logged per call;
     * glGetError also returns errors set by earlier GL calls since the last check, so the reported
     * operation may not be the one at fault.
     */
    public static void checkGlError(String glOperation) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Logger.error("GLUtil", glOperation + ": glError " + error);
            throw new RuntimeException(glOperation + ": glError " + error);
        }
    }

    /**
     * Pads 0 to 9 with a leading zero, e.g. 7 gives 07; negatives and values of 10 or more are
     * returned as they are, so 123 stays three digits.
     */
    public static String formatTwoDigits(int second) {
        if (second >= 0 && second < 10) {
            return "0" + second;
        } else {
            return String.valueOf(second);
        }
    }
    /**
     * capacity counts floats, not bytes. A direct buffer in native byte order is the layout GL
     * reads when the buffer is handed to calls such as glVertexAttribPointer.
     */
    public static FloatBuffer createFloatBuffer(int capacity) {
        // Allocate a direct ByteBuffer, using 4 bytes per float.
        ByteBuffer bb = ByteBuffer.allocateDirect(capacity * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        ((Buffer) fb).position(0);
        return fb;
    }


    public static String getLanguage(final Context context) {
        // Reads the configuration's locale field directly, without getCountryCode's LocaleList
        // branch, and returns its language code.
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    /**
     * ANDROID_ID and the serial are joined with no separator.
     */
    public static String getDeviceId(final Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String serialNum = Build.SERIAL;
        return androidId + serialNum;
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Integer division drops the milliseconds, e.g. 5999 ms gives 5 s.
     */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * readLine strips line terminators, so lines are joined with no breaks between them. The
     * reader uses the default charset, UTF-8 on Android. On an IOException the text read so far is
     * returned, or an empty string if the asset could not be opened.
     */
    public static String readAssetText(final Context context, final String path) {
        final StringBuilder source = new StringBuilder();
        final AssetManager assetManager = context.getAssets();

        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(path)))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                source.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return source.toString();
    }

    /**
     * The true flag filters the result for smoother edges. If the new bitmap cannot be allocated
     * the source is returned unchanged; when a different bitmap was created the source is
     * recycled, so callers must not use srcBitmap afterwards. createBitmap can return the source
     * itself when nothing changes, hence the identity check before recycling.
     */
    public static Bitmap rotateBitmap(Bitmap srcBitmap, int rotate) throws Throwable {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        if (bitmap == null) bitmap = srcBitmap;
        if (bitmap != srcBitmap) srcBitmap.recycle();
        return bitmap;
    }
    /**
     * Generates one texture name, binds it to GL_TEXTURE_2D, sets linear filtering and edge
     * clamping, then uploads the bitmap as level 0; the texture stays bound on return.
     */
    public static int loadTexture(final Bitmap image) {
        final int[] textureHandles = new int[1];
        final int textureHandle;

        GLES20.glGenTextures(1, textureHandles, 0);
        checkGlError("glGenTextures");
        textureHandle = textureHandles[0];
        if (textureHandle != 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

            // Edge Mode
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            try {
                // Upload errors are printed and swallowed, so a nonzero handle is returned even if
                // texImage2D failed; only a zero handle throws below.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
                checkGlError("texImage2D");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // glGenTextures never yields 0 as a valid name, so 0 marks failure.
        if (textureHandles[0] == 0) {
            Logger.error("GLUtil", "Error loading texture (empty texture handle)");
            throw new RuntimeException("Error loading texture (empty texture handle).");
        }

        return textureHandles[0];
    }

}
