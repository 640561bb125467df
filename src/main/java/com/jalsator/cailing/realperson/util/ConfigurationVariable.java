/*
 * Static access to three settings kept in SharedPreferences through SharedPreferencesSava: whether
 * the guide page is shown, the logged-in user's phone number and the price. Each value is stored
 * under a file name and key that are both the setting's own name. Setters update the static field
 * and the stored value, while getters always read back from storage, so the values outlive the
 * process. All calls need MyApplication1.context to be set.
 */
package com.jalsator.cailing.realperson.util;

import android.text.TextUtils;

import com.jalsator.cailing.realperson.base.MyApplication1;
import com.jalsator.cailing.realperson.util.sp.SharedPreferencesSava;

public class ConfigurationVariable {

    private static boolean isGuide = false;//是否显示引导页    true不显示    false  显示

    //设置是否显示引导页  , true不显示    false  显示
    public static void setIsGuide(boolean isGuide) {
        ConfigurationVariable.isGuide = isGuide;
        SharedPreferencesSava.getInstance().savaBooleanValue(MyApplication1.context, "isGuide", "isGuide", isGuide);
    }

    //获取首次打开是否显示引导页   true不显示    false  显示
    public static boolean isIsGuide() {
        return SharedPreferencesSava.getInstance().getBooleanValue(MyApplication1.context, "isGuide", "isGuide");
    }


    /**
     * Phone number of the logged-in user, mirrored in storage under "user_phont".
     */
    private static String user_phont;

    //设置当前登录的用户账号
    public static void setUser_phont(String user_phont) {
        ConfigurationVariable.user_phont = user_phont;
        SharedPreferencesSava.getInstance().savaStringValue(MyApplication1.context, "user_phont", "user_phont",user_phont);
    }

    //获取当前登录的用户账号
    public static String getUser_phont() {
        return SharedPreferencesSava.getInstance().getStringValue(MyApplication1.context, "user_phont", "user_phont");
    }

    private static String price;

    //设置价格
    public static void setPrice(String price) {
        ConfigurationVariable.price = price;
        SharedPreferencesSava.getInstance().savaStringValue(MyApplication1.context, "price", "price",price);
    }

    //获取价格
    public static String getPrice() {
        String price =  SharedPreferencesSava.getInstance().getStringValue(MyApplication1.context, "price", "price");
        // Falls back to "0.00" when no price was stored or it is empty; TextUtils.isEmpty also
        // treats null as empty.
        if(TextUtils.isEmpty(price)){
            price = "0.00";
        }
        return price;
    }
}
