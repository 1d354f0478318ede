/*
 * Turns a network exception into a short message. Timeout, connect and unknown host failures get
 * Chinese text when the default locale language is zh and the class name otherwise.
 */
package app.network;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

public class ErrorMessages {
    // 请求错误
    public static String getErrorMessage(Throwable e) {
        boolean isZh = Locale.getDefault().getLanguage().equals("zh");
        String errMsg = "";
        try {
            // Classes are compared exactly, so subclasses of these exceptions fall through to the
            // last branch.
            if (e.getClass() == SocketTimeoutException.class) {
                if (isZh) errMsg="请求连接超时";
                else errMsg="SocketTimeoutException";
            } else if (e.getClass() == ConnectException.class) {
                if (isZh) errMsg="连接服务器出错";
                else errMsg="ConnectException";
            } else if (e.getClass() == UnknownHostException.class) {
                if (isZh) errMsg="连接服务器出错";
                else errMsg="UnknownHostException";
            } else if (e.getClass() == SocketException.class) {
                // A SocketException yields its class string, such as "class
                // java.net.SocketException", in any locale.
                errMsg = e.getClass().toString();
            } else {
                // Other exceptions return their own message, which can be null.
                errMsg= e.getMessage();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return errMsg;
    }
}
