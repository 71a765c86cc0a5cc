/*
 * Declares 22 form-POST endpoints that ApiRetrofit turns into a live proxy, reached through
 * ApiRetrofit.getInstance().getApiService(). Every method is form-url-encoded and sends only
 * String fields, so page numbers and counts travel as text, and a null argument leaves that field
 * out of the body. Each returns an RxJava 1 Observable. The four typed as String get the raw body
 * through ApiRetrofit's scalars converter, and the rest are parsed by Gson into the matching
 * entity class.
 */
package com.valdebex.saleskill.api;

import com.valdebex.saleskill.entity.Alipayentity;
import com.valdebex.saleskill.entity.Codeentity;
import com.valdebex.saleskill.entity.Contactentity;
import com.valdebex.saleskill.entity.Detailsentity;
import com.valdebex.saleskill.entity.Loginentity;
import com.valdebex.saleskill.entity.Saleentity;
import com.valdebex.saleskill.entity.UserInfoentity;
import com.valdebex.saleskill.entity.Versionentity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Paths begin with a slash, so Retrofit resolves them against the host of
 * ApiConstant.BASE_SERVER_URL and drops any path in it; a server set through saleskill.server must
 * serve these routes at its root. With the plain RxJavaCallAdapterFactory a call runs only when
 * subscribed, on the subscribing thread, and again for each new subscriber, and a non-2xx reply
 * reaches onError as an HttpException.
 */
public interface ApiService {
    /******************  获取短信验证码  ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Login/sendVerifyMsg")
    Observable<Codeentity> getcode(@Field("phone") String phone
    );

    /******************  获取登录  ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Loginchange/register")
    Observable<Loginentity> login(@Field("phone") String phone,
                                  @Field("verifyCode") String verifyCode,
                                  @Field("appStore") String appStore,
                                  @Field("facilityNum") String facilityNum,
                                  @Field("downloadSource") String downloadSource,
                                  @Field("apppackageName") String apppackageName,
                                  @Field("appversionNum") String appversionNum,
                                  @Field("phoneBrand") String phoneBrand,
                                  @Field("mobilephoneModels") String mobilephoneModels,
                                  @Field("phoneserialNum") String phoneserialNum,
                                  @Field("joinType") String joinType
    );

    /******************  获取登出  ******************/
    @FormUrlEncoded
    @POST("/Dailytool/User/logout")
    Observable<String> logout(@Field("userToken") String userToken,
                              @Field("facilityNum") String facilityNum
    );

    /******************  资讯列表   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Sales/getPosts")
    Observable<Saleentity> getarticlelist(@Field("token") String token,
                                          @Field("termid") String termid,
                                          @Field("pageindex") String pageindex,
                                          @Field("pagenum") String pagenum
    );

    /******************  搜索菜式   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Sales/search")
    Observable<Saleentity> searchRecipe(@Field("token") String token,
                                        @Field("title") String title,
                                        @Field("pageindex") String pageindex,
                                        @Field("pagenum") String pagenum
    );

    /******************  获取版本号   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Softwarenew/getSoftware")
    Observable<Versionentity> getversion(@Field("joinType") String joinType
    );

    /******************  设置版本号   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Softwarenew/updateVersion")
    Observable<String> setversion(@Field("versionNumber") String versionNumber,
                                  @Field("updateContent") String updateContent,
                                  @Field("joinType") String joinType
    );

    /******************  查看文章内容   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Sales/getPostsById")
    Observable<Detailsentity> details(@Field("token") String token,
                                      @Field("postid") String postid,
                                      @Field("userToken") String userToken
    );

    /******************  联系我们的图片   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Salewxcode/getSaleCode")
    Observable<Contactentity> getSaleCode(@Field("joinType") String joinType,
                                          @Field("userToken") String userToken
    );

    /*****************  获取用户信息 *********************/
    @FormUrlEncoded
    @POST("/Dailytool/Wtypro/obtainUserInfo")
    Observable<UserInfoentity> getUserInfo(@Field("userToken") String userToken,
                                           @Field("joinType") String joinType
    );

    /******************  菜式查看更多   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Sales/viewMorePosts")
    Observable<Saleentity> getMore(@Field("token") String token,
                                   @Field("pageindex") String pageindex,
                                   @Field("pagenum") String pagenum
    );

    /******************  支付宝支付   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Alipaybzdsrf/wtyAlipay")
    Observable<Alipayentity> alipay(@Field("userToken") String userToken,
                                    @Field("total_amount") String total_amount,
                                    @Field("vtype") String vtype
    );

    /******************  修改头像/昵称   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/User/editUserName")
    Observable<Codeentity> editUserName(@Field("userToken") String userToken,
                                        @Field("nickname") String nickname,
                                        @Field("headTmg") String headTmg
    );

    /******************  文章收藏   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Sales/shoucang")
    Observable<Codeentity> collectionArticles(@Field("userToken") String userToken,
                                              @Field("postid") String postid
    );

    /******************  文章取消收藏   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Sales/delSoucang")
    Observable<Codeentity> unCollectionArticles(@Field("userToken") String userToken,
                                                @Field("postid") String postid
    );

    /******************  获取已收藏的文章   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Sales/getSoucangPosts")
    Observable<Saleentity> getCollectList(@Field("userToken") String userToken,
                                          @Field("pageindex") String pageindex,
                                          @Field("pagenum") String pagenum
    );

    /******************  用户通兑换兑换码   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Redeemcode/useRedeemCode")
    Observable<Codeentity> exchangeRedeemCode(@Field("userToken") String userToken, @Field("redeemcode") String redeemcode
    );

    /******************  轮播点击量数据收集   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Banner/bannerClickLog")
    Observable<String> bannerClickLog(@Field("userToken") String userToken, @Field("bannerType") String bannerType
    );

    /******************  问题反馈   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/User/addSuggestions")
    Observable<Codeentity> addSuggestions(@Field("userToken") String userToken,
                                          @Field("content") String content,
                                          @Field("resourceUrl1") String resourceUrl1
    );

    /******************  页面跳转log   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Log/addAPPBehavior")
    Observable<Codeentity> addAPPBehavior(@Field("userToken") String userToken,
                                          @Field("pageName") String pageName,
                                          @Field("pageBehavior") String pageBehavior,
                                          @Field("equipmentNo") String equipmentNo
    );
    /******************  打开APP记录   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Log/addOpenAPP")
    Observable<String> addOpenAPP(@Field("userID") String userID,
                                  @Field("status") String status,
                                  @Field("sourceName") String sourceName,
                                  @Field("source") String source,
                                  @Field("version") String version,
                                  @Field("ip") String ip,
                                  @Field("model") String model,
                                  @Field("equipmentNo") String equipmentNo
    );

    /******************  快捷登录   ******************/
    @FormUrlEncoded
    @POST("/Dailytool/Loginchange/quickLogin")
    Observable<Loginentity> quickLogin(@Field("access_token") String access_token,
                                  @Field("appStore") String appStore,
                                  @Field("facilityNum") String facilityNum,
                                  @Field("downloadSource") String downloadSource,
                                  @Field("apppackageName") String apppackageName,
                                  @Field("appversionNum") String appversionNum,
                                  @Field("phoneBrand") String phoneBrand,
                                  @Field("mobilephoneModels") String mobilephoneModels,
                                  @Field("phoneserialNum") String phoneserialNum,
                                  @Field("joinType") String joinType
    );

}
