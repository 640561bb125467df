/*
 * Retrofit interface for the ringtone service, holding the full URLs of its endpoints as constants
 * and one multipart call that posts the phone number, ringtone name, text, industry and one file
 * part to the upload page, parsing the reply as UpCailingResp.
 */
package com.jalsator.cailing.realperson.network;

import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.realperson.model.UpCailingResp;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface Api {
    /**
     * Every constant built from this is an absolute URL, so when used in a Retrofit annotation it
     * replaces whatever base URL the Retrofit instance was given.
     */
    public final static String API = "http://203.0.113.10:8055/";

    public final static String GETPRICE = API + "api/Anchor/getprice?appname=彩铃定制";

    public final static String GETALLDUBBING = API + "/api/Anchor/GetAllDubbing";

    public final static String GETANCHORINFO = API + "api/Anchor/GetAnchorInfo";

    public final static String BELL_UPLOAD = API + "Bell_Upload.aspx";//彩铃定制的上传接口

    /**
     * Unlike the other constants, this one is passed through Host.url when the interface is
     * loaded.
     */
    public final static String PAY = Host.url("http://203.0.113.10:8045/CustomBellAliPay/CreateOrder");//阿里支付

    public final static String MESSAGELIST = API + "api/MusicWordsModel/MessageList";//所有的文字内容


    //*************************************************************************彩铃定制********************************************************
    //上传铃声
    @Multipart
    @POST(Api.BELL_UPLOAD)
    Call<UpCailingResp> uploadCailing(@Part("Mobile_Phone") RequestBody Mobile_Phone,
                                      @Part("Bell_Name") RequestBody Bell_Name,
                                      @Part("Bell_Text") RequestBody Bell_Text,
                                      @Part("Bell_industry") RequestBody Bell_industry,
                                      @Part MultipartBody.Part partList);
}
