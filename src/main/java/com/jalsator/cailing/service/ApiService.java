/*
 * Declares the Retrofit endpoints the app calls: path constants grouped by feature, host
 * constants, and one method per request whose annotations set the HTTP verb, path, query
 * parameters and body encoding. Retrofit builds an implementation of this interface at runtime,
 * and whoever creates it picks the base URL that the relative paths resolve against. Each method
 * returns a Call that sends nothing until it is executed or enqueued. A Call can run only once, so
 * repeating a request needs a clone. Responses become the entry types through the converters of
 * the Retrofit instance that built the service.
 */
package com.jalsator.cailing.service;

import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.entry.AdInfoResp;
import com.jalsator.cailing.entry.AudioEntry;
import com.jalsator.cailing.entry.BannerEntry;
import com.jalsator.cailing.entry.CailingCommunityResp;
import com.jalsator.cailing.entry.CommunityResp;
import com.jalsator.cailing.entry.LoginResp;
import com.jalsator.cailing.entry.MusicModel;
import com.jalsator.cailing.entry.NewLoginResp;
import com.jalsator.cailing.entry.NewPayResp;
import com.jalsator.cailing.entry.PayResp;
import com.jalsator.cailing.entry.PhoneSms;
import com.jalsator.cailing.entry.PriceEntry;
import com.jalsator.cailing.entry.PriceResp;
import com.jalsator.cailing.entry.Register;
import com.jalsator.cailing.entry.Resp;
import com.jalsator.cailing.entry.SendSmsResp;
import com.jalsator.cailing.entry.TtsId;
import com.jalsator.cailing.entry.UpCailingResp;
import com.jalsator.cailing.entry.UploadVideoResp;
import com.jalsator.cailing.entry.VideoVipPriceResp;
import com.jalsator.cailing.entry.VoiceInfoResp;
import com.jalsator.cailing.entry.WhetherVipResp;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 请求服务器接口
 */

public interface ApiService {

    /**
     * Paths without a leading slash are appended to the base URL's path. Paths that start with a
     * slash, such as ALARMRING, FEATURED, SMS and SEND_SMS_CODE, resolve from the host root
     * instead, which only makes a difference if a base URL carries a path.
     */
    String VOICE = "Voice.aspx";
    String COMMUNITY_LIST = "Music.aspx";
    /**
     * The query parameters are fixed inside the path, so getHomeAd always asks for Top=0 and
     * Size=5 and cannot vary them per call.
     */
    String AD_LIST = "Complete.asmx/CompleteSelectALLTop?Top=0&Size=5";
    String AD_CLASS_LIST = "Complete.asmx/CompleteSelect";
    String CAILING_COMMUNITY_LIST = "Bell_Demo.aspx?ClassName=";
    String CALL = "API/MusicWordsModel/GetPhoneRing";
    String ALARMRING = "/API/MusicWordsModel/getAlarmRing";
    String VOICE_INFO_LIST = "Voice.asmx/SelectALL";
    String BG_MUSIC = "BackMusic.asmx/SelectMusic";
    /**
     * Host URLs go through Host.url before use; USER_URL and NEW_BASE_URL are separate constants
     * built from the same literal.
     */
    String BASE_URL = Host.url("http://203.0.113.1:8055/");
    String USER_URL = Host.url("http://203.0.113.1:1011/");
    String BANNER = "Carouse.aspx";
    /**
     * getSMS sends the same type query that getMusicInfo("SMS") would, but through a root-relative
     * path spelled with different letter case.
     */
    String FEATURED = "/API/MusicWordsModel/GetMusicSelected?type=ring";
    String SMS = "/API/MusicWordsModel/MusicInfo?type=SMS";
    String MUSICINFO = "api/MusicWordsModel/MusicInfo";
    String SEARCH = "API/MusicWordsModel/GetMusicByMusicName";
    String DATA_BG_FIRST = "API/DownLoad_Open.aspx";
    String INSERT_ACTIVATION = "API/Insert_Activation.aspx";
    String CAILING_PRICE = "api/APPMessage/GetPrice";

    /****************会员相关接口***************/
    String VIP_PRICE = "Svip/Android_VIP_Price.aspx";
    String WHETHER_VIP = "Svip/SVIP_Existence.aspx";
    String CREATE_ORDER = "Create_Order.aspx";
    String PAY_LIST = "OredSelect.aspx";

    // 换绑讯飞ID
    String CHANGE_ID = "PassAgeWay/GetxunfeiID.aspx";

    // 发送短信接口
    String SEND_SMS_CODE = "/Api/SendSMS/Send";

    /***********************帐号管理***********************/

    // 注册
    String REGISTER = "UserCreate/Create.aspx";
    // 登录
    String LOGIN = "UserLogin/Login.aspx";
    // 找回密码
    String FIND_PSD = "UpdatePwd/EditPwd.aspx";
    // 找回密码发送验证码
    String FIND_PSD_CODE = "api/Sendsms/Send";

    //发送到第三方平台的手机验证码
    String PHONE_CODE_URL = "http://sms.example:5001/";
    String NEW_BASE_URL = Host.url("http://203.0.113.1:1011/");
    //统计的url
    String STATISTICS_URL =  Host.url("http://203.0.113.1:1013/");

    // 反馈意见
    String FEEDBACK = "Feedback.aspx/Insert";
    // 获取反馈结果
    String FEEDBACK_RESULT = "Ret_Feedback.aspx";

    /**********************视频相关*******************/
    // 视频获取价格
    String VIDEO_PRICE = "Props.aspx";
    // 上传制作好的视频
    String UPLOAD_VIDEO_WORK = "Video_Upload.aspx";
    // 获取制作好的视频列表
    String GET_VIDEO_WORK = "Video_Select.aspx";
    // 上传字幕文件
    String UPLOAD_SUBTITLE_FILE = "Vtt_Upload.aspx";

    /**************************彩铃相关接口******************************/
    // 获取彩铃价格
    String PRICE = "Props.aspx";
    // 上传制作好的彩铃
    String UPLOAD_CAILING_WORK = "Bell_Upload.aspx";
    // 资源服务器地址
    String BASE_RESOURCE_URL = Host.url("http://203.0.113.1:8054/");

    @Multipart
    @POST(UPLOAD_VIDEO_WORK)
    Call<UploadVideoResp> uploadFile(@Part("UserName") RequestBody description, @Part("File_Name") RequestBody type, @Part MultipartBody.Part file);

    /**
     * Same layout as uploadFile but against the subtitle endpoint, with the first text field named
     * File instead of UserName.
     */
    @Multipart
    @POST(UPLOAD_SUBTITLE_FILE)
    Call<UploadVideoResp> uploadSubtitleFile(@Part("File") RequestBody description, @Part("File_Name") RequestBody type, @Part MultipartBody.Part file);

    /**
     * Four named text parts plus one file part. The caller builds each RequestBody, so their media
     * types come from the caller, not from this declaration.
     */
    @Multipart
    @POST(UPLOAD_CAILING_WORK)
    Call<UpCailingResp> uploadCailing(@Part("Mobile_Phone") RequestBody description, @Part("Bell_Name") RequestBody type, @Part("Bell_Text") RequestBody text, @Part("Bell_industry") RequestBody industry, @Part MultipartBody.Part file);

    /**
     * Both values are query strings on a GET; a null argument makes Retrofit leave that parameter
     * out rather than send it empty.
     */
    @GET(DATA_BG_FIRST)
    Call<Resp> getDownLoadOpen(@Query("AppName") String name, @Query("StoreName") String type);

    /**
     * The query name here is APPName, while other methods use AppName or APP_Name; the server
     * receives exactly these spellings.
     */
    @GET(INSERT_ACTIVATION)
    Call<Resp> getInsertActivation(@Query("APPName") String typeName, @Query("Client_type") String type, @Query("pid") String pid);

    @GET(CAILING_PRICE)
    Call<PriceEntry> getCaiLingPrice();

    @GET(VOICE_INFO_LIST)
    Call<List<VoiceInfoResp>> getVoiceList();

    @GET(VOICE)
    Call<List<VoiceInfoResp>> getVoiceAllList(@Query("TypeConllect") String typeConllect, @Query("Controllers") String type);

    @GET(COMMUNITY_LIST)
    Call<List<CommunityResp>> getCommunityList();

    /**
     * The relative path already ends in a query parameter and this method adds none, so the
     * request goes out with that parameter exactly as written.
     */
    @GET(CAILING_COMMUNITY_LIST)
    Call<List<CailingCommunityResp>> getCailingCommunityList();

    @GET(AD_LIST)
    Call<List<AdInfoResp>> getHomeAd();

    /**
     * Unlike getHomeAd, this path has no fixed query; the class comes in through CompleteClass.
     */
    @GET(AD_CLASS_LIST)
    Call<List<AdInfoResp>> getClassList(@Query("CompleteClass") String type);

    @GET(CALL)
    Call<List<MusicModel>> getCall();

    @GET(ALARMRING)
    Call<List<MusicModel>> getAlarmRing();

    @GET(BG_MUSIC)
    Call<List<AudioEntry>> getBGMusic();

    @GET(BANNER)
    Call<List<BannerEntry>> getBanner(@Query("AppName") String type);

    @GET(FEATURED)
    Call<List<MusicModel>> getFeatured();

    @GET(SMS)
    Call<List<MusicModel>> getSMS();

    @GET(MUSICINFO)
    Call<List<MusicModel>> getMusicInfo(@Query("type") String type);

    @GET(SEARCH)
    Call<List<MusicModel>> getSearch(@Query("Music_name") String name);

    @POST(CHANGE_ID)
    Call<TtsId> changeTtsId(@Body RequestBody body);

    /**
     * The app name goes in the query and the account details go in the body. The headers declare
     * JSON for both the request and the expected response, so the caller builds the body as JSON.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(REGISTER)
    Call<Register> registerAccount(@Query("APP_Name") String appName, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(LOGIN)
    Call<NewLoginResp> loginAccount(@Query("APP_Name") String appName, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(FIND_PSD)
    Call<NewLoginResp> findPsd(@Query("APP_Name") String appName, @Body RequestBody body);

    /**
     * FIND_PSD_CODE and SEND_SMS_CODE differ only in letter case and the leading slash, so they
     * may or may not reach the same server route depending on how the server matches paths.
     */
    @GET(FIND_PSD_CODE)
    Call<LoginResp> findPsdCode(@Query("TELMobile") String phoneNumber);

    @POST(SEND_SMS_CODE)
    @FormUrlEncoded
    Call<SendSmsResp> sendSms (
            @Field("account") String account,
            @Field("pswd") String pswd,
            @Field("mobiles") String mobiles,
            @Field("msg") String msg);

    /**
     * This overload of sendSms is chosen by its single argument. It calls the same path with GET
     * and passes the number as TELMobile, the same parameter name findPsdCode uses.
     */
    @GET(SEND_SMS_CODE)
    Call<PhoneSms> sendSms (@Query("TELMobile") String phoneNum);

    /**
     * The feedback text travels in the query of a GET, so Retrofit URL-encodes it into the request
     * line rather than a body.
     */
    @GET(FEEDBACK)
    Call<LoginResp> feedback(@Query("FeedbackText") String text, @Query("UserID") String id, @Query("Client_Type") String type);

    @GET(FEEDBACK_RESULT)
    Call<List<LoginResp>> getFeedbackResult(@Query("UserID") String text);

    /**
     * VIDEO_PRICE and PRICE hold the same path, so this method serves both constants.
     */
    @GET(VIDEO_PRICE)
    Call<List<PriceResp>> getVideoPrice(@Query("Mobile_Type") String type, @Query("Version") String version);

    @GET(GET_VIDEO_WORK)
    Call<List<UploadVideoResp>> getVideoWork(@Query("MobilePhone") String type);

    @GET(VIP_PRICE)
    Call<VideoVipPriceResp> getVipPrice(@Query("Apiversion") String type, @Query("APP_Name") String name, @Query("PriceType") String money);

    /**
     * VIP status here and order creation below are both JSON POSTs whose whole payload is in the
     * body built by the caller.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(WHETHER_VIP)
    Call<WhetherVipResp> getWhetherVip(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(CREATE_ORDER)
    Call<NewPayResp> postPayOrderInfo(@Body RequestBody body);

    /**
     * Order history is a GET keyed by UserName and AppName that returns a list instead of a single
     * response.
     */
    @GET(PAY_LIST)
    Call<List<PayResp>> getUserPayOrder(@Query("UserName") String type, @Query("AppName") String name);

}
