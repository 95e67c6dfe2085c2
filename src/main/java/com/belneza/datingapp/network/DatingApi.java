/*
 * Declares the app's server endpoints as a Retrofit service interface, plus a few calls to outside
 * hosts. RetrofitClient.get() supplies the implementation, and each method only builds a Call,
 * which runs when it is executed or enqueued. Form endpoints take maps or fields that become
 * url-encoded body entries, multipart endpoints take RequestBody parts, and read endpoints take
 * query parameters. Credentials travel in two ways: some methods take an authorization header,
 * while others take an accessToken form field, so each caller must follow the style of the method
 * it uses. Replies are converted into the model class named in each Call type.
 */
package com.belneza.datingapp.network;

import com.belneza.datingapp.models.pojo.DeleteCard;
import com.belneza.datingapp.models.pojo.EndDate;
import com.belneza.datingapp.models.pojo.ForgotPassword;
import com.belneza.datingapp.models.pojo.LookingForPlusOnePojo;
import com.belneza.datingapp.models.pojo.LookingToBePlusOnePojo;
import com.belneza.datingapp.models.pojo.MessagesPojo;
import com.belneza.datingapp.models.pojo.MyDatesPojo;
import com.belneza.datingapp.models.pojo.OtherUserProfilePojo;
import com.belneza.datingapp.models.pojo.PojoPaymentHistory;
import com.belneza.datingapp.models.pojo.PojoSuccess;
import com.belneza.datingapp.models.pojo.ScheduleDatePojo;
import com.belneza.datingapp.models.pojo.SetDefaultCard;
import com.belneza.datingapp.models.pojo.SettingsPojo;
import com.belneza.datingapp.models.pojo.SignInPojo;
import com.belneza.datingapp.models.pojo.StartDatePojo;
import com.belneza.datingapp.models.pojo.UpdateBankDetails;
import com.belneza.datingapp.models.pojo.UpdateProfilePojo;
import com.belneza.datingapp.models.pojo.VerificationStatus;
import com.belneza.datingapp.models.pojo.create_event.PojoCreateEvent;
import com.belneza.datingapp.models.pojo.date_history.DateHistory;
import com.belneza.datingapp.models.pojo.event_detail.PojoEventDetail;
import com.belneza.datingapp.models.pojo.explore_event.PojoExplore;
import com.belneza.datingapp.models.pojo.get_date_data.GetDateDataPojo;
import com.belneza.datingapp.models.pojo.googleLocationApi.PojoGeoLocation;
import com.belneza.datingapp.models.pojo.instagram_recent_images.InstagramSelfRecent;
import com.belneza.datingapp.models.pojo.my_event_list.PojoMyEvent;
import com.belneza.datingapp.models.pojo.my_event_list.PojoMyEventRequest;
import com.belneza.datingapp.models.pojo.my_matched_event.PojoMyMatch;
import com.belneza.datingapp.models.pojo.payment_cards.AddPaymentCard;
import com.belneza.datingapp.models.pojo.payment_cards.PaymentCardsPojo;
import com.belneza.datingapp.models.pojo.pojo_match_user.PojoMatchUser;
import com.belneza.datingapp.models.pojo.user_chat.ChatPojo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DatingApi {

    /**
     * Each map entry becomes a multipart part named by its key, and the token goes in the
     * authorization header rather than in the body.
     */
    @Multipart
    @POST("users/signUpSecondStep")
    Call<SignInPojo> signUpStepTwoApi(@Header("authorization") String authorization, @PartMap HashMap<String, RequestBody> fields);

    /**
     * Every map entry is sent as a url-encoded form field; SignUpPresenterImpl fills it with
     * email, password, deviceType, deviceToken, lat and long.
     */
    @FormUrlEncoded
    @POST("users/signUp")
    Call<SignInPojo> signUpApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/login")
    Call<SignInPojo> signInApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/loginFacebook")
    Call<SignInPojo> signInFacebookApi(@FieldMap HashMap<String, String> fields);

    /**
     * The email is sent as a query parameter on a GET, so it appears in the request URL.
     */
    @GET("users/forgetPassword")
    Call<ForgotPassword> forgotPasswordApi(@Query("email") String email);

    @FormUrlEncoded
    @POST("users/homeDate")
    Call<LookingToBePlusOnePojo> lookingToBePlusOneApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/homeLooking")
    Call<LookingForPlusOnePojo> lookingForPlusOneApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/requestUser")
    Call<SettingsPojo> sendDateRequestApi(@FieldMap HashMap<String, String> fields);

    /**
     * Keys of the map become part names; whether a part is text or file content depends on how
     * each RequestBody was built.
     */
    @Multipart
    @POST("users/updateProfile")
    Call<UpdateProfilePojo> updateProfileApi(@PartMap HashMap<String, RequestBody> fields);

    @Multipart
    @POST("users/editProfile")
    Call<UpdateProfilePojo> editProfileApi(@PartMap HashMap<String, RequestBody> fields);

    /**
     * Combines a header token with form fields, the same style that verifyQrCodeApi uses.
     */
    @FormUrlEncoded
    @POST("users/blockMatch")
    Call<SettingsPojo> blockUserApi(@Header("authorization") String authorization, @FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/rejectUser")
    Call<SettingsPojo> rejectDateRequestApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/matchUser")
    Call<SettingsPojo> acceptDateRequestApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/discovery")
    Call<SettingsPojo> settingsDiscoveryApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/changeMessagePush")
    Call<SettingsPojo> settingsMessagesApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/changeNewMatchPush")
    Call<SettingsPojo> settingsNewMatchesApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/changeInterest")
    Call<SettingsPojo> settingsShowMeApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/changeType")
    Call<SettingsPojo> settingsUserTypeApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/unMatch")
    Call<SettingsPojo> unMatchApi(@FieldMap HashMap<String, String> fields);

    @GET("users/getAllChat")
    Call<MessagesPojo> getAllChatsApi(@Header("authorization") String authorization);

    /**
     * A PUT with no body that sends only the authorization header.
     */
    @PUT("users/logout")
    Call<PojoSuccess> logoutApi(@Header("authorization") String authorization);

    /**
     * Retrofit leaves out a null query value, so passing null sends the request with no isPaid
     * parameter, while true or false adds isPaid=true or isPaid=false.
     */
    @GET("users/paymentsHistory")
    Call<PojoPaymentHistory> getPaymentHistory(@Header("authorization") String authorization,
                                               @Query("isPaid") Boolean isPaid);

    @FormUrlEncoded
    @POST("users/matchData")
    Call<GetDateDataPojo> getDateDataApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/historyDates")
    Call<DateHistory> dateHistoryApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/scheduleDate")
    Call<ScheduleDatePojo> scheduleDateApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/startDate")
    Call<StartDatePojo> startDateApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/endDate")
    Call<EndDate> endDateApi(@Field("accessToken") String accessToken, @Field("dateId") String dateId, @Field("matchId") String matchId);

    @FormUrlEncoded
    @POST("users/myDates")
    Call<MyDatesPojo> myDatesApi(@Field("accessToken") String accessToken);

    @FormUrlEncoded
    @POST("users/cancelDate")
    Call<GetDateDataPojo> cancelDateApi(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("users/getCards")
    Call<PaymentCardsPojo> getPaymentCardsApi(@Field("accessToken") String accessToken);

    @FormUrlEncoded
    @POST("users/deleteCard")
    Call<DeleteCard> deleteCardApi(@Field("accessToken") String accessToken, @Field("cardId") String cardId);

    @FormUrlEncoded
    @POST("users/changeDefaultCard")
    Call<SetDefaultCard> setDefaultCardApi(@Field("accessToken") String accessToken, @Field("cardId") String cardId);

    @FormUrlEncoded
    @POST("users/addCard")
    Call<AddPaymentCard> addPaymentCardApi(@FieldMap HashMap<String, String> fields);

    /**
     * The account and routing numbers go as form fields next to the body token.
     */
    @FormUrlEncoded
    @POST("users/bankDetails")
    Call<UpdateBankDetails> updateBankDetailsApi(@Field("accessToken") String accessToken,
                                                 @Field("accountNo") String accountNo,
                                                 @Field("routingNo") String routingNo);

    @GET("users/verificationStatus")
    Call<VerificationStatus> getVerificationStatusApi(@Header("authorization") String authorization);

    @Multipart
    @POST("users/uploadDrivingLicense")
    Call<SettingsPojo> getVerifiedApi(@PartMap HashMap<String, RequestBody> fields);

    @FormUrlEncoded
    @POST("users/verifyQrcode")
    Call<SettingsPojo> verifyQrCodeApi(@Header("authorization") String authorization, @FieldMap HashMap<String, String> fields);

    /**
     * The query map is typed as Map, so any Map implementation is accepted here, unlike the
     * HashMap parameters used elsewhere.
     */
    @GET("event/explore")
    Call<PojoExplore> getExploreEventList(@Header("authorization") String authorization, @QueryMap Map<String, String> fields);

    @Multipart
    @POST("event/createEvent")
    Call<PojoCreateEvent> createEvent(@Header("authorization") String authorization, @PartMap HashMap<String, RequestBody> fields);

    @Multipart
    @POST("users/userVerification")
    Call<PojoCreateEvent> userVerificationApi(@Header("authorization") String authorization, @PartMap HashMap<String, RequestBody> fields);

    @GET("event/eventDetails")
    Call<PojoEventDetail> eventDetailapi(@Header("authorization") String authorization, @Query("eventId") String eventId);

    @FormUrlEncoded
    @PUT("event/likeDislike")
    Call<PojoSuccess> eventLikeDislikeApi(@Header("authorization") String authorization, @Field("eventId") String eventId, @Field("type") String type);

    @GET("users/profileOtherUser")
    Call<OtherUserProfilePojo> otherUserProfileApi(@Header("authorization") String authorization, @Query("userId") String userId);

    /**
     * All paging values are Strings written as given; for example offset "0" and pageNo "1" add
     * offset=0&pageNo=1 to the query, and a null value is left out.
     */
    @GET("event/myEvents")
    Call<PojoMyEvent> myEventApi(@Header("authorization") String authorization, @Query("type") String type,
                                 @Query("offset") String offset,@Query("pageNo") String pageNo);

    @GET
    Call<PojoGeoLocation> getLocation(@Url String url);

    @FormUrlEncoded
    @PUT("event/acceptRejectRequest")
    Call<PojoSuccess> acceptRejectApi(@Header("authorization") String authorization, @Field("id") String requestId, @Field("status") String status);

    /**
     * Distance and page number both become query parameters; results are paged by page number.
     */
    @GET("event/filterEvents")
    Call<PojoExplore> filterEventApi(@Header("authorization") String authorization, @Query("distance") String distance,
                                     @Query("pageNo") String pageNo);

    @GET("event/sortEvents")
    Call<PojoExplore> sortEventApi(@Header("authorization") String authorization, @Query("option") String option,
                                   @Query("pageNo") String pageNo);

    @GET("event/getEventRequests")
    Call<PojoMyEventRequest> myEventRequestApi(@Header("authorization") String authorization, @Query("eventId") String eventId, @Query("pageNo") String pageNo);

    @GET("event/getMatchedUser")
    Call<PojoMatchUser> getMatchUser(@Header("authorization") String authorization, @Query("eventId") String eventId);

    /**
     * Each map entry becomes one query parameter, with the map key as the parameter name.
     */
    @GET("users/getIndivisualChat")
    Call<ChatPojo> getUserChatsApi(@Header("authorization") String authorization, @QueryMap HashMap<String, String> map);

    @Multipart
    @POST("users/sendImageMessage")
    Call<SettingsPojo> sendImageMessageApi(@Header("authorization") String authorization, @PartMap HashMap<String, RequestBody> fields);

    /**
     * Returns the raw body with no conversion, so the caller reads the bytes itself; the full URL
     * comes from the caller.
     */
    @GET
    Call<ResponseBody> downloadImage(@Url String url);

    /**
     * An absolute URL in the annotation replaces the base URL, so this call goes to Instagram
     * instead of the app server; a null maxId is left out of the query.
     */
    @GET("https://api.instagram.com/v1/users/self/media/recent")
    Call<InstagramSelfRecent> getInstagramImages(@Query("access_token") String accessToken, @Query("max_id") String maxId);

    /**
     * The page number is sent in the PUT body as pageNo.
     */
    @FormUrlEncoded
    @PUT("event/myMatched")
    Call<PojoMyMatch> myMatchApi(@Header("authorization") String authorization, @Field("pageNo") String pageNo);
}
