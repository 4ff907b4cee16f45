package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the SMS verification SDK, which is not served by any registry. It keeps the app
 * key and the registered handlers; getVerificationCode sends no SMS and reports completion to the
 * handlers. The backend stand-in accepts any non-empty code.
 */
public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;

    static String sAppKey;
    static final List<EventHandler> sHandlers = new ArrayList<>();

    public static void initSDK(Context context, String appKey, String appSecret) {
        sAppKey = appKey;
    }

    public static void registerEventHandler(EventHandler handler) {
        sHandlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        sHandlers.remove(handler);
    }

    /**
     * No SMS is sent and handlers are told at once on the caller's thread, unlike the real SDK.
     */
    public static void getVerificationCode(String country, String phone) {
        for (EventHandler handler : new ArrayList<>(sHandlers)) {
            handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, phone);
        }
    }
}
