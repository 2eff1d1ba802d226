/*
 * Declares a Retrofit service interface in which every method maps to one POST endpoint resolved
 * against the client's base URL and returns an Observable<ResponseBody>. The Observable is cold,
 * so the request runs only when it is subscribed, and the subscriber gets the raw body to parse
 * itself. Most methods send form-encoded fields taken from a caller-built String map. Two send a
 * caller-built RequestBody, two send one named field, and the rest send an empty body. The
 * interface holds no state, so no call order is required here; Retrofit generates the
 * implementation when the interface is passed to create.
 */
package cn.telnolix.smt.network.netapi;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation behind a dynamic proxy. Calling a method only builds the
 * request; each subscription to the returned Observable runs a new HTTP call. With ResponseBody as
 * the element type, no converter touches the payload, so the subscriber must read and close the
 * stream. A non-2xx status reaches onError as an HttpException, and a connection failure arrives
 * as an IOException. Returning Observable needs an RxJava 2 call adapter registered on the
 * Retrofit instance that creates this interface.
 */
public interface HttpApi {
    @POST("app/User/getQnToken.html")
    Observable<ResponseBody> getToken();

    @POST("app/Index/sendSms.html")
    @FormUrlEncoded
    Observable<ResponseBody> sencCode(
            @FieldMap Map<String, String> option
    );
    @POST("Common/getPages")
    @FormUrlEncoded
    Observable<ResponseBody> getWeb(
            @Field("type") String type
    );

    /**
     * verifyMobile and verifyMobile1 post to different actions, verifyMobile.html and
     * verifysmscode.html. The trailing 1 does not mark a variant of the same endpoint.
     */
    @POST("app/Index/verifyMobile.html")
    @FormUrlEncoded
    Observable<ResponseBody> verifyMobile(
            @FieldMap Map<String, String> option
    );

    @POST("app/Index/verifysmscode.html")
    @FormUrlEncoded
    Observable<ResponseBody> verifyMobile1(
            @FieldMap Map<String, String> option
    );

    @POST("Common/fielUpload")
    Observable<ResponseBody> fielUpload(@Body RequestBody file);

    @POST("app/Index/register.html")
    @FormUrlEncoded
    Observable<ResponseBody> register(
            @FieldMap Map<String, String> option
    );

    /**
     * oneClickLogin, register and login each post their map to a different Index action. Only the
     * map contents decide which credentials are sent.
     */
    @POST("app/Index/oneClickLogin.html")
    @FormUrlEncoded
    Observable<ResponseBody> oneClickLogin(
            @FieldMap Map<String, String> option
    );

    /**
     * The Java name changePsw does not match the path editPassword.html, so search by the path
     * string when matching server-side actions.
     */
    @POST("app/Index/editPassword.html")
    @FormUrlEncoded
    Observable<ResponseBody> changePsw(
            @FieldMap Map<String, String> option
    );
    @POST("app/Index/login.html")
    @FormUrlEncoded
    Observable<ResponseBody> login(
            @FieldMap Map<String, String> option
    );

    /**
     * This is one of three app/Company list endpoints, together with searchcompanylist and
     * selectcompany near the end. All three take a free-form map, so paging or filter keys come
     * entirely from the caller.
     */
    @POST("app/Company/getcompanylist.html")
    @FormUrlEncoded
    Observable<ResponseBody> GetShopList(
            @FieldMap Map<String, String> option
    );
    @POST("app/Company/getcompanyinfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> GetShopDtaile(
            @FieldMap Map<String, String> option
    );

    /**
     * GetShopInfo posts an empty body to the Shop controller. getShopInfo (Base) and getShopInfo2
     * (Admin) take field maps, and getShopInfo differs from this method's Java name only by the
     * first letter's case.
     */
    @POST("app/Shop/GetShopInfo.html")
    Observable<ResponseBody> GetShopInfo();

    /**
     * The same action name addatte appears under the Circle controller in attentionQZ. The
     * controller segment is the only difference between the two URLs.
     */
    @POST("app/Company/addatte.html")
    @FormUrlEncoded
    Observable<ResponseBody> addatte(
            @FieldMap Map<String, String> option
    );
    /**
     * CompanyAddlike and ZanAllComment post to the identical path app/Company/addlike.html. The
     * server cannot tell them apart, and any difference lies in the fields the caller puts in the
     * map.
     */
    @POST("app/Company/addlike.html")
    @FormUrlEncoded
    Observable<ResponseBody> CompanyAddlike(
            @FieldMap Map<String, String> option
    );
    /**
     * unfollow and unFocusShopper share app/Discover/unfollow.html, just as attention and
     * focusShopper share app/Discover/attention.html. Editing one of these paths separates a pair
     * that currently reaches the same action.
     */
    @POST("app/Discover/unfollow.html")
    @FormUrlEncoded
    Observable<ResponseBody> unfollow(
            @FieldMap Map<String, String> option
    );
    @POST("app/Discover/unfollow.html")
    @FormUrlEncoded
    Observable<ResponseBody> unFocusShopper(
            @FieldMap Map<String, String> option
    );
    /**
     * The name GetSeek does not appear in the path; the request targets the Focus controller's
     * chongzhifocus action.
     */
    @POST("app/Focus/chongzhifocus.html")
    @FormUrlEncoded
    Observable<ResponseBody> GetSeek(
            @FieldMap Map<String, String> option
    );
    @POST("app/Focus/focusList.html")
    @FormUrlEncoded
    Observable<ResponseBody> GetGZList(
            @FieldMap Map<String, String> option
    );
    @POST("app/Circle/getatteclass.html")
    @FormUrlEncoded
    Observable<ResponseBody> FrendGZList(
            @FieldMap Map<String, String> option
    );
    @POST("app/Wool/myWoolList.html")
    @FormUrlEncoded
    Observable<ResponseBody> GetYMList(
            @FieldMap Map<String, String> option
    );
    @POST("app/Wool/woolCodeUse.html")
    @FormUrlEncoded
    Observable<ResponseBody> HxQrcode(
            @FieldMap Map<String, String> option
    );
    /**
     * PaySucess posts to getwxpay.html, while CreteOrder posts to wxpay.html. Both are User
     * actions whose paths differ only by the get prefix, so keep them distinct when editing either
     * one.
     */
    @POST("app/User/getwxpay.html")
    @FormUrlEncoded
    Observable<ResponseBody> PaySucess(
            @FieldMap Map<String, String> option
    );
    @POST("app/Wool/woolProductInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getYMDetail(
            @FieldMap Map<String, String> option
    );
    /**
     * ZHao and ZFHao target joinZhWool.html and joinZfWool.html. The paths differ by a single
     * letter, so confirm which one is meant before swapping callers.
     */
    @POST("app/Wool/joinZhWool.html")
    @FormUrlEncoded
    Observable<ResponseBody> ZHao(
            @FieldMap Map<String, String> option
    );
    @POST("app/Wool/joinZfWool.html")
    @FormUrlEncoded
    Observable<ResponseBody> ZFHao(
            @FieldMap Map<String, String> option
    );


    /**
     * addAuth, addAuthPayShop and addAuthShop are three separate User actions. They share only the
     * form-map shape, and the server defines what each expects in its map.
     */
    @POST("app/User/addAuth.html")
    @FormUrlEncoded
    Observable<ResponseBody> addAuth(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/addAuthPayShop.html")
    @FormUrlEncoded
    Observable<ResponseBody> addAuthPayShop(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/addAuthShop.html")
    @FormUrlEncoded
    Observable<ResponseBody> addAuthShop(
            @FieldMap Map<String, String> option
    );

    @POST("app/Discover/addComment.html")
    @FormUrlEncoded
    Observable<ResponseBody> addComment(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/addCorrect.html")
    @FormUrlEncoded
    Observable<ResponseBody> addCorrect(
            @FieldMap Map<String, String> option
    );
    /**
     * FindShopTJ and GetXGTJ both read from the Company controller, through companystatistical and
     * companyuhs. Neither method name reflects its path.
     */
    @POST("app/Company/companystatistical.html")
    @FormUrlEncoded
    Observable<ResponseBody> FindShopTJ(
            @FieldMap Map<String, String> option
    );
    @POST("app/Company/companyuhs.html")
    @FormUrlEncoded
    Observable<ResponseBody> GetXGTJ(
            @FieldMap Map<String, String> option
    );

    @POST("app/Resource/addResource.html")
    @FormUrlEncoded
    Observable<ResponseBody> addSquare(
            @FieldMap Map<String, String> option
    );
    /**
     * This path uses lowercase base, while most Base actions here use an uppercase B. Retrofit
     * sends the path exactly as written, so case matters on any server that matches paths
     * case-sensitively. labelsearch, getUserInfoByIm and getotherImUid use the same lowercase
     * form.
     */
    @POST("app/base/commonsearch.html")
    @FormUrlEncoded
    Observable<ResponseBody> commonsearch(
            @FieldMap Map<String, String> option
    );
    @POST("app/Circle/getredbaglist.html")
    @FormUrlEncoded
    Observable<ResponseBody> GetLQHBList(
            @FieldMap Map<String, String> option
    );
    /**
     * GetNewsList sends a map to getArticleList.html. GetNewsTitle below posts an empty body to
     * getArticleClass.html, so the two need no shared parameters.
     */
    @POST("app/Base/getArticleList.html")
    @FormUrlEncoded
    Observable<ResponseBody> GetNewsList(
            @FieldMap Map<String, String> option
    );
    @POST("app/Company/getcompanycomment.html")
    @FormUrlEncoded
    Observable<ResponseBody> HPANDTCList(
            @FieldMap Map<String, String> option
    );
    @POST("app/Company/getcompanycompllist.html")
    @FormUrlEncoded
    Observable<ResponseBody> HomeTCList(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getArticleClass.html")
    Observable<ResponseBody> GetNewsTitle(
    );

    @POST("app/Company/releasecompanycomment.html")
    @FormUrlEncoded
    Observable<ResponseBody> addFindShopComment(
            @FieldMap Map<String, String> option
    );
    @POST("app/Company/getcompanyalbum.html")
    @FormUrlEncoded
    Observable<ResponseBody> XCList(
            @FieldMap Map<String, String> option
    );

    @POST("app/Resource/addComment.html")
    @FormUrlEncoded
    Observable<ResponseBody> addSquareComment(
            @FieldMap Map<String, String> option
    );

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path
     * segment of the base URL. With a base of host/v1/, for example, this call goes to
     * host/app/Discover/addMoments.html while its siblings go to host/v1/app/.... getCalssNav,
     * getNotice and getShare also start with a slash; when the base URL has no path segment, the
     * slash changes nothing.
     */
    @POST("/app/Discover/addMoments.html")
    @FormUrlEncoded
    Observable<ResponseBody> addMoments(
            @FieldMap Map<String, String> option
    );

    /**
     * addProduct posts to the Admin controller, while editProduct, delProduct, addProductCase and
     * delProductCase post to the Shop controller.
     */
    @POST("app/Admin/addProduct.html")
    @FormUrlEncoded
    Observable<ResponseBody> addProduct(
            @FieldMap Map<String, String> option
    );

    @POST("app/Shop/addProductCase.html")
    @FormUrlEncoded
    Observable<ResponseBody> addProductCase(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/addReport.html")
    @FormUrlEncoded
    Observable<ResponseBody> addReport(
            @FieldMap Map<String, String> option
    );

    @POST("app/Discover/addServeComment.html")
    @FormUrlEncoded
    Observable<ResponseBody> addServeComment(
            @FieldMap Map<String, String> option
    );

    @POST("app/Discover/addServeLike.html")
    @FormUrlEncoded
    Observable<ResponseBody> addServeLike(
            @FieldMap Map<String, String> option
    );

    @POST("app/Admin/addShop.html")
    @FormUrlEncoded
    Observable<ResponseBody> addShop(
            @FieldMap Map<String, String> option
    );

    @POST("app/Discover/addStore.html")
    @FormUrlEncoded
    Observable<ResponseBody> addStore(
            @FieldMap Map<String, String> option
    );

    @POST("app/Discover/attention.html")
    @FormUrlEncoded
    Observable<ResponseBody> attention(
            @FieldMap Map<String, String> option
    );

    /**
     * Three addlike actions exist: this one under Discover, CompanyAddlike and ZanAllComment under
     * Company, and addHtLike under Circle. Only the controller segment selects among them.
     */
    @POST("app/Discover/addlike.html")
    @FormUrlEncoded
    Observable<ResponseBody> addlike(
            @FieldMap Map<String, String> option
    );

    /**
     * getArea and getPca share app/Base/getArea.html. getArea posts an empty body, while getPca
     * sends the caller's form fields, so the server sees the same action with or without
     * parameters.
     */
    @POST("app/Base/getArea.html")
    Observable<ResponseBody> getArea();

    @POST("app/User/attestOrder.html")
    @FormUrlEncoded
    Observable<ResponseBody> attestOrder(
            @FieldMap Map<String, String> option
    );

    /**
     * bind is the only Chat-controller method that writes with a field map. getChat and
     * getRemindCount in the same controller post empty bodies.
     */
    @POST("app/Chat/bind.html")
    @FormUrlEncoded
    Observable<ResponseBody> bind(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/cancelAuthShop.html")
    @FormUrlEncoded
    Observable<ResponseBody> cancelAuthShop(
            @FieldMap Map<String, String> option
    );

    @POST("app/Order/cancelOrder.html")
    @FormUrlEncoded
    Observable<ResponseBody> cancelOrder(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/completeAuthShop.html")
    @FormUrlEncoded
    Observable<ResponseBody> completeAuthShop(
            @FieldMap Map<String, String> option
    );

    @POST("app/Order/confirmReceipt.html")
    @FormUrlEncoded
    Observable<ResponseBody> confirmReceipt(
            @FieldMap Map<String, String> option
    );

    @POST("app/Order/createOrder.html")
    @FormUrlEncoded
    Observable<ResponseBody> createOrder(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/delArticle.html")
    @FormUrlEncoded
    Observable<ResponseBody> delArticle(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/delDemand.html")
    @FormUrlEncoded
    Observable<ResponseBody> delDemand(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/delMoments.html")
    @FormUrlEncoded
    Observable<ResponseBody> delMoments(
            @FieldMap Map<String, String> option
    );

    @POST("app/Order/delMyOrder.html")
    @FormUrlEncoded
    Observable<ResponseBody> delMyOrder(
            @FieldMap Map<String, String> option
    );

    @POST("app/Shop/delProduct.html")
    @FormUrlEncoded
    Observable<ResponseBody> delProduct(
            @FieldMap Map<String, String> option
    );

    @POST("app/Shop/delProductCase.html")
    @FormUrlEncoded
    Observable<ResponseBody> delProductCase(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/delStore.html")
    @FormUrlEncoded
    Observable<ResponseBody> delStore(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/delTrace.html")
    @FormUrlEncoded
    Observable<ResponseBody> delTrace(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/editDemand.html")
    @FormUrlEncoded
    Observable<ResponseBody> editDemand(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/editEmail.html")
    @FormUrlEncoded
    Observable<ResponseBody> editEmail(
            @FieldMap Map<String, String> option
    );

    @POST("app/Shop/editProduct.html")
    @FormUrlEncoded
    Observable<ResponseBody> editProduct(
            @FieldMap Map<String, String> option
    );

    @POST("app/Shop/editRack.html")
    @FormUrlEncoded
    Observable<ResponseBody> editRack(
            @FieldMap Map<String, String> option
    );

    /**
     * The Java name editResource does not match the path; the request goes to the Admin
     * controller's setuptopic action.
     */
    @POST("app/Admin/setuptopic.html")
    @FormUrlEncoded
    Observable<ResponseBody> editResource(
            @FieldMap Map<String, String> option
    );

    @POST("app/Shop/editShop.html")
    @FormUrlEncoded
    Observable<ResponseBody> editShop(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/editUser.html")
    @FormUrlEncoded
    Observable<ResponseBody> editUser(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/finishDemand.html")
    @FormUrlEncoded
    Observable<ResponseBody> finishDemand(
            @FieldMap Map<String, String> option
    );

    /**
     * This path is identical to the one in attention above, so both methods reach the same server
     * action.
     */
    @POST("app/Discover/attention.html")
    @FormUrlEncoded
    Observable<ResponseBody> focusShopper(
            @FieldMap Map<String, String> option
    );

    @POST("app/Discover/getArticle.html")
    @FormUrlEncoded
    Observable<ResponseBody> getArticle(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getArticleStore.html")
    @FormUrlEncoded
    Observable<ResponseBody> getArticleStore(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getArticleTrace.html")
    @FormUrlEncoded
    Observable<ResponseBody> getArticleTrace(
            @FieldMap Map<String, String> option
    );

    @POST("app/Discover/getAtteMoments.html")
    @FormUrlEncoded
    Observable<ResponseBody> getAtteMoments(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getAttr.html")
    @FormUrlEncoded
    Observable<ResponseBody> getAttr(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getBanner.html")
    @FormUrlEncoded
    Observable<ResponseBody> getBanner(
            @FieldMap Map<String, String> option
    );

    /**
     * getBasic, getCity, getClause, getSmtSeller and getSecret are Base-controller reads that take
     * no arguments and post an empty body.
     */
    @POST("app/Base/getBasic.html")
    Observable<ResponseBody> getBasic();

    @POST("app/Base/getBulletin.html")
    @FormUrlEncoded
    Observable<ResponseBody> getBulletin(
            @FieldMap Map<String, String> option
    );

    /**
     * The leading slash ties this request to the host root, as explained for addMoments. The path
     * keeps the spelling getCalssNav exactly as the server route is written here.
     */
    @POST("/app/Serve/getCalssNav.html")
    @FormUrlEncoded
    Observable<ResponseBody> getCalssNav(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getCat.html")
    @FormUrlEncoded
    Observable<ResponseBody> getCat(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getCatNew.html")
    @FormUrlEncoded
    Observable<ResponseBody> getCatNew(
            @FieldMap Map<String, String> option
    );

    /**
     * newgetCatNew reaches the Special controller, while getCatNew above reaches the Base
     * controller with the same action name. Only the controller segment differs.
     */
    @POST("app/Special/getCatNew.html")
    @FormUrlEncoded
    Observable<ResponseBody> newgetCatNew(
            @FieldMap Map<String, String> option
    );
    @POST("app/Base/getreccatlist.html")
    @FormUrlEncoded
    Observable<ResponseBody> getreccatlist(
            @FieldMap Map<String, String> option
    );

    @POST("app/Chat/getChat.html")
    Observable<ResponseBody> getChat();

    @POST("app/Chat/getChatInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getChatInfo(
            @FieldMap Map<String, String> option
    );
    /**
     * The Java name querynum maps to the Circle controller's getunreadmessage action.
     */
    @POST("app/Circle/getunreadmessage.html")
    @FormUrlEncoded
    Observable<ResponseBody> querynum(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getCity.html")
    Observable<ResponseBody> getCity();

    @POST("app/Base/getClause.html")
    Observable<ResponseBody> getClause();

    @POST("app/Base/getComment.html")
    @FormUrlEncoded
    Observable<ResponseBody> getCommentList(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getMoments.html")
    @FormUrlEncoded
    Observable<ResponseBody> getContentMoments(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getCustomService.html")
    Observable<ResponseBody> getCustomService();

    /**
     * This path has no .html suffix, so the client treats it as a URL distinct from getDemandList,
     * which posts to the User controller's getDemand.html.
     */
    @POST("app/Base/getDemand")
    @FormUrlEncoded
    Observable<ResponseBody> getDemand(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getDemandInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getDemandInfo(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getDemand.html")
    @FormUrlEncoded
    Observable<ResponseBody> getDemandList(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getDemandStore.html")
    @FormUrlEncoded
    Observable<ResponseBody> getDemandStore(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getDemandTrace.html")
    @FormUrlEncoded
    Observable<ResponseBody> getDemandTrace(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getFans.html")
    @FormUrlEncoded
    Observable<ResponseBody> getFans(
            @FieldMap Map<String, String> option
    );

    /**
     * getFuheShop and getShop2 both post to app/Admin/getShop.html. getFuheShopInfo and
     * getShopInfo2 both post to app/Admin/getShopInfo.html. Each pair reaches one server action
     * under two Java names.
     */
    @POST("app/Admin/getShop.html")
    @FormUrlEncoded
    Observable<ResponseBody> getFuheShop(
            @FieldMap Map<String, String> option
    );

    @POST("app/Admin/getShopInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getFuheShopInfo(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getResourceList.html")
    @FormUrlEncoded
    Observable<ResponseBody> getHomeSquare(
            @FieldMap Map<String, String> option
    );

    @POST("app/Circle/getNewTopicList.html")
    @FormUrlEncoded
    Observable<ResponseBody> getIndexSquare(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getKeyword.html")
    @FormUrlEncoded
    Observable<ResponseBody> getKeyword(
            @FieldMap Map<String, String> option
    );

    @POST("app/Order/getLogisticsList.html")
    @FormUrlEncoded
    Observable<ResponseBody> getLogisticsList(
            @FieldMap Map<String, String> option
    );

    /**
     * Three moments reads differ only in path. getMoments uses Base without .html, getMoments2
     * uses Discover with .html, and getMomentsAll uses Base with .html, so the first and last are
     * separate URLs to the client even though their action names match.
     */
    @POST("app/Base/getMoments")
    @FormUrlEncoded
    Observable<ResponseBody> getMoments(
            @FieldMap Map<String, String> option
    );
    @POST("app/Discover/getMoments.html")
    @FormUrlEncoded
    Observable<ResponseBody> getMoments2(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getMoments.html")
    @FormUrlEncoded
    Observable<ResponseBody> getMomentsAll(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getMomentsInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getMomentsInfo(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getMomentsStore.html")
    @FormUrlEncoded
    Observable<ResponseBody> getMomentsStore(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getMomentsTrace.html")
    @FormUrlEncoded
    Observable<ResponseBody> getMomentsTrace(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getArticle.html")
    @FormUrlEncoded
    Observable<ResponseBody> getMyArticle(
            @FieldMap Map<String, String> option
    );

    @POST("app/Resource/getMyResourceList.html")
    @FormUrlEncoded
    Observable<ResponseBody> getMySquare(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getShopList.html")
    @FormUrlEncoded
    Observable<ResponseBody> getNewShop(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getNewProductInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getNewShopInfo(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getArticleInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getNews(
            @FieldMap Map<String, String> option
    );

    /**
     * This is another root-relative path that bypasses any path segment of the base URL.
     * getNoticeCat, in the same Chat controller, is base-relative.
     */
    @POST("/app/Chat/getNotice.html")
    @FormUrlEncoded
    Observable<ResponseBody> getNotice(
            @FieldMap Map<String, String> option
    );

    @POST("app/Chat/getNoticeCat.html")
    Observable<ResponseBody> getNoticeCat();

    @POST("app/Order/getOrderNum.html")
    @FormUrlEncoded
    Observable<ResponseBody> getOrderNum(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getArea.html")
    @FormUrlEncoded
    Observable<ResponseBody> getPca(
            @FieldMap Map<String, String> option
    );

    @POST("app/Admin/getPersonnel.html")
    @FormUrlEncoded
    Observable<ResponseBody> getPersonnel(
            @FieldMap Map<String, String> option
    );
    /**
     * GetProduct, getProduct and getProduct2 are three distinct endpoints. GetProduct posts to
     * Base/GetProduct.html with an uppercase G, getProduct to Shop/getProduct.html, and
     * getProduct2 to Admin/getProduct.html. The Java names are legal overload-free siblings only
     * because of case and the trailing 2.
     */
    @POST("app/Base/GetProduct.html")
    @FormUrlEncoded
    Observable<ResponseBody> GetProduct(
            @FieldMap Map<String, String> option
    );
    @POST("app/Shop/getProduct.html")
    @FormUrlEncoded
    Observable<ResponseBody> getProduct(
            @FieldMap Map<String, String> option
    );

    @POST("app/Admin/getProduct.html")
    @FormUrlEncoded
    Observable<ResponseBody> getProduct2(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getProductCase.html")
    @FormUrlEncoded
    Observable<ResponseBody> getProductCase(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getProductCaseInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getProductCaseInfo(
            @FieldMap Map<String, String> option
    );

    /**
     * The User controller exposes matching Store and Trace reads for products, product cases,
     * moments, articles, demands and topics. Each pair takes a field map and differs only in the
     * action suffix.
     */
    @POST("app/User/getProductCaseStore.html")
    @FormUrlEncoded
    Observable<ResponseBody> getProductCaseStore(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getProductCaseTrace.html")
    @FormUrlEncoded
    Observable<ResponseBody> getProductCaseTrace(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getProductInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getProductInfo(
            @FieldMap Map<String, String> option
    );
    @POST("app/Base/getProductByShopId.html")
    @FormUrlEncoded
    Observable<ResponseBody> getProductList(
            @FieldMap Map<String, String> option
    );
    @POST("app/User/getProductStore.html")
    @FormUrlEncoded
    Observable<ResponseBody> getProductStore(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getProductTrace.html")
    @FormUrlEncoded
    Observable<ResponseBody> getProductTrace(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getRecMoments.html")
    @FormUrlEncoded
    Observable<ResponseBody> getRecMoments(
            @FieldMap Map<String, String> option
    );

    @POST("app/Special/getRecSpecialProduct.html")
    @FormUrlEncoded
    Observable<ResponseBody> getRecSpecialProduct(
            @FieldMap Map<String, String> option
    );

    @POST("app/Chat/getRemind.html")
    @FormUrlEncoded
    Observable<ResponseBody> getRemind(
            @FieldMap Map<String, String> option
    );

    @POST("app/Chat/getRemindCount.html")
    Observable<ResponseBody> getRemindCount();

    @POST("app/User/getReportList.html")
    @FormUrlEncoded
    Observable<ResponseBody> getReportList(
            @FieldMap Map<String, String> option
    );

    /**
     * The Java names say Resource, but the paths say Topic: getTopicStore here and getTopicTrace
     * below.
     */
    @POST("app/User/getTopicStore.html")
    @FormUrlEncoded
    Observable<ResponseBody> getResourceStore(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getTopicTrace.html")
    @FormUrlEncoded
    Observable<ResponseBody> getResurceTrace(
            @FieldMap Map<String, String> option
    );

    /**
     * getReward posts an empty body to Common/getReward, outside app/. setReward posts a form to
     * app/Common/setReward. Neither path has .html, and their prefixes differ, so they resolve to
     * different directories under the base URL.
     */
    @POST("Common/getReward")
    Observable<ResponseBody> getReward();

    @POST("app/Common/setReward")
    @FormUrlEncoded
    Observable<ResponseBody> setReward(@FieldMap Map<String, String> option);

    @POST("app/Base/getSecret.html")
    Observable<ResponseBody> getSecret();

    @POST("app/Serve/getServeComment.html")
    @FormUrlEncoded
    Observable<ResponseBody> getServeComment(
            @FieldMap Map<String, String> option
    );

    /**
     * This path is root-relative and has no parameters, so it is an empty-body POST to the host
     * root's app/Base/getShare.html.
     */
    @POST("/app/Base/getShare.html")
    Observable<ResponseBody> getShare();

    /**
     * app/Base/getShop has no .html, unlike getShop2's app/Admin/getShop.html. The two differ in
     * both controller and suffix.
     */
    @POST("app/Base/getShop")
    @FormUrlEncoded
    Observable<ResponseBody> getShop(
            @FieldMap Map<String, String> option
    );

    @POST("app/Admin/getShop.html")
    @FormUrlEncoded
    Observable<ResponseBody> getShop2(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getShopInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getShopInfo(
            @FieldMap Map<String, String> option
    );

    @POST("app/Admin/getShopInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getShopInfo2(
            @FieldMap Map<String, String> option
    );

    @POST("app/Order/getShopOrderNum.html")
    @FormUrlEncoded
    Observable<ResponseBody> getShopOrderNum(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getShopTrace.html")
    @FormUrlEncoded
    Observable<ResponseBody> getShopTrace(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getSmtSeller.html")
    Observable<ResponseBody> getSmtSeller();

    @POST("app/Base/getResourceComment.html")
    @FormUrlEncoded
    Observable<ResponseBody> getSquareCommentList(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getResourceInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getSquareDetail(
            @FieldMap Map<String, String> option
    );

    @POST("app/Special/getSpecialProductInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getTProductInfo(
            @FieldMap Map<String, String> option
    );

    @POST("app/Special/getSpecialProductList.html")
    @FormUrlEncoded
    Observable<ResponseBody> getTShopList(
            @FieldMap Map<String, String> option
    );

    /**
     * A primitive int cannot be null, so this field is always sent, converted with toString. For
     * example, page 3 becomes the form body page=3. This is the only field in the request.
     */
    @POST("app/Chat/getTeamNotice.html")
    @FormUrlEncoded
    Observable<ResponseBody> getTeamNotice(
            @Field("page") int page
    );

    @POST("app/Admin/getStatistics.html")
    @FormUrlEncoded
    Observable<ResponseBody> getTodayData(
            @FieldMap Map<String, String> option
    );

    @POST("app/Circle/getTopicSquareList.html")
    @FormUrlEncoded
    Observable<ResponseBody> getTopicSquareList(
            @FieldMap Map<String, String> option
    );

    /**
     * The name getTxdetaile maps to the User controller's withdrawrecord action. TXMONEY, further
     * down, posts to withdraw.html in the same controller.
     */
    @POST("app/User/withdrawrecord.html")
    @FormUrlEncoded
    Observable<ResponseBody> getTxdetaile(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/getUserInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getUserInfo(
            @FieldMap Map<String, String> option
    );


    /**
     * This path and getotherImUid below use lowercase base, like commonsearch, and are sent with
     * that exact case.
     */
    @POST("app/base/getotherImuserInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getUserInfoByIm(
            @FieldMap Map<String, String> option
    );

    @POST("app/base/getotherImUid.html")
    @FormUrlEncoded
    Observable<ResponseBody> getotherImUid(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getUserInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getUserInfo2(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getVideo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getVideoList(
            @FieldMap Map<String, String> option
    );

    /**
     * The Java name saveVideo does not match the path; the request goes to the Discover
     * controller's addVideo action. DeleteVideo and VideoStore reach User actions.
     */
    @POST("app/Discover/addVideo.html")
    @FormUrlEncoded
    Observable<ResponseBody> saveVideo(
            @FieldMap Map<String, String> option
    );

    @POST("app/Statistics/catuserbrowse.html")
    @FormUrlEncoded
    Observable<ResponseBody> catuserbrowse(
            @FieldMap Map<String, String> option
    );

    @POST("app/Statistics/tucircleuserbrowse.html")
    @FormUrlEncoded
    Observable<ResponseBody> tucircleuserbrowse(
            @FieldMap Map<String, String> option
    );

    /**
     * logoutUser takes no arguments and posts an empty body. Whatever identifies the session has
     * to travel outside this request's body.
     */
    @POST("app/User/logoutUser.html")
    Observable<ResponseBody> logoutUser();

    @POST("app/Order/orderCodeUse.html")
    @FormUrlEncoded
    Observable<ResponseBody> orderCodeUse(
            @FieldMap Map<String, String> option
    );

    @POST("app/Order/refundOrder.html")
    @FormUrlEncoded
    Observable<ResponseBody> refundOrder(
            @FieldMap Map<String, String> option
    );

    @POST("app/Admin/reviewShop.html")
    @FormUrlEncoded
    Observable<ResponseBody> reviewShop(
            @FieldMap Map<String, String> option
    );

    @POST("app/Chat/message.html")
    @FormUrlEncoded
    Observable<ResponseBody> message(
            @FieldMap Map<String, String> option
    );

    @POST("app/Chat/messagephone.html")
    @FormUrlEncoded
    Observable<ResponseBody> imGetPhone(
            @FieldMap Map<String, String> option
    );

    @POST("app/Shop/newEditShop.html")
    @FormUrlEncoded
    Observable<ResponseBody> newEditShop(
            @FieldMap Map<String, String> option
    );

    /**
     * newHomePage and NewHomePage differ only in the case of their first letter. Their paths,
     * getHome.html and getHomeShop.html, are different actions.
     */
    @POST("app/Base/getHome.html")
    @FormUrlEncoded
    Observable<ResponseBody> newHomePage(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getHomeShop.html")
    @FormUrlEncoded
    Observable<ResponseBody> NewHomePage(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/wxpay.html")
    @FormUrlEncoded
    Observable<ResponseBody> CreteOrder(
            @FieldMap Map<String, String> option
    );
    @POST("app/Order/orderPay.html")
    @FormUrlEncoded
    Observable<ResponseBody> PayOrder(
            @FieldMap Map<String, String> option
    );

    /**
     * addAddress, DefaultAddresslist, DeleteAddresslist and Queryaddlist cover saving, defaulting,
     * deleting and listing delivery addresses under the User controller. All four take free-form
     * maps.
     */
    @POST("app/User/saveDeliveryAddress.html")
    @FormUrlEncoded
    Observable<ResponseBody> addAddress(
            @FieldMap Map<String, String> option
    );
    @POST("app/User/saveDefaultAddress.html")
    @FormUrlEncoded
    Observable<ResponseBody> DefaultAddresslist(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/delDefaultAddress.html")
    @FormUrlEncoded
    Observable<ResponseBody> DeleteAddresslist(
            @FieldMap Map<String, String> option
    );
    @POST("app/User/getMyDeliveryAddress.html")
    @FormUrlEncoded
    Observable<ResponseBody> Queryaddlist(
            @FieldMap Map<String, String> option
    );
    /**
     * QueryQB, QueryYE, ZFPAWD, ZHXX, TXMONEY and setPayPwd each post their map to a separate User
     * wallet-related path. None of them shares a path with another method.
     */
    @POST("app/User/mywallet.html")
    @FormUrlEncoded
    Observable<ResponseBody> QueryQB(
            @FieldMap Map<String, String> option
    );
    @POST("app/User/verifywallet.html")
    @FormUrlEncoded
    Observable<ResponseBody> QueryYE(
            @FieldMap Map<String, String> option
    );
     @POST("app/User/verifypaypwd.html")
    @FormUrlEncoded
    Observable<ResponseBody> ZFPAWD(
            @FieldMap Map<String, String> option
    );
     @POST("app/User/mytxaccountlist.html")
    @FormUrlEncoded
    Observable<ResponseBody> ZHXX(
            @FieldMap Map<String, String> option
    );
    @POST("app/User/myredbaglist.html")
    @FormUrlEncoded
    Observable<ResponseBody> QueryMyHblist(
            @FieldMap Map<String, String> option
    );
    @POST("app/User/myredbaginfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> QueryMyhbDetaile(
            @FieldMap Map<String, String> option
    );
    @POST("app/User/withdraw.html")
    @FormUrlEncoded
    Observable<ResponseBody> TXMONEY(
            @FieldMap Map<String, String> option
    );
    @POST("app/User/setpaypwd.html")
    @FormUrlEncoded
    Observable<ResponseBody> setPayPwd(
            @FieldMap Map<String, String> option
    );
    @POST("app/User/delVideo.html")
    @FormUrlEncoded
    Observable<ResponseBody> DeleteVideo(
            @FieldMap Map<String, String> option
    );
    @POST("app/User/getVideoStore.html")
    @FormUrlEncoded
    Observable<ResponseBody> VideoStore(
            @FieldMap Map<String, String> option
    );
    @POST("app/User/addTucircleTopic.html")
    @FormUrlEncoded
    Observable<ResponseBody> addHT(
            @FieldMap Map<String, String> option
    );
    @POST("app/User/addTucircleClass.html")
    @FormUrlEncoded
    Observable<ResponseBody> ADDList(
            @FieldMap Map<String, String> option
    );

    /**
     * This Circle addlike is the third controller with an addlike action, after Discover and
     * Company. The path segment Circle is the only thing routing it here.
     */
    @POST("app/Circle/addlike.html")
    @FormUrlEncoded
    Observable<ResponseBody> addHtLike(
            @FieldMap Map<String, String> option
    );
    @POST("app/Circle/gettucircletopic.html")
    @FormUrlEncoded
    Observable<ResponseBody> FrendERList(
            @FieldMap Map<String, String> option
    );
    @POST("app/Circle/gettucircleclass.html")
    @FormUrlEncoded
    Observable<ResponseBody> FrendList(
            @FieldMap Map<String, String> option
    );
    @POST("app/Circle/getmytucircleclass.html")
    @FormUrlEncoded
    Observable<ResponseBody> FrendMyList(
            @FieldMap Map<String, String> option
    );
    @POST("app/Circle/getmytucircletopic.html")
    @FormUrlEncoded
    Observable<ResponseBody> MYCREATHTList(
            @FieldMap Map<String, String> option
    );
    @POST("app/Circle/getqualitytopic.html")
    @FormUrlEncoded
    Observable<ResponseBody> FrendYZList(
            @FieldMap Map<String, String> option
    );
    @POST("app/User/addTucircleComments.html")
    @FormUrlEncoded
    Observable<ResponseBody> HTaddComment(
            @FieldMap Map<String, String> option
    );
    @POST("app/Circle/gettucirclecomments.html")
    @FormUrlEncoded
    Observable<ResponseBody> getHTCommentList(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/addTucircleMultiComment.html")
    @FormUrlEncoded
    Observable<ResponseBody> addTucircleMultiComment(
            @FieldMap Map<String, String> option
    );
    @POST("app/Circle/getmymessage.html")
    @FormUrlEncoded
    Observable<ResponseBody> QueryQZMssgeList(
            @FieldMap Map<String, String> option
    );
    @POST("app/Circle/readingmessage.html")
    @FormUrlEncoded
    Observable<ResponseBody> Yidu(
            @FieldMap Map<String, String> option
    );
    @POST("app/Chat/verifyreg.html")
    @FormUrlEncoded
    Observable<ResponseBody> verifyPhoneIsreg(
            @FieldMap Map<String, String> option
    );
    /**
     * delete and deletepl post to Circle's deltopic and delcomments. deleteSquareComment posts to
     * the delcomments action under Resource, so the action name alone does not identify the
     * target.
     */
    @POST("app/Circle/deltopic.html")
    @FormUrlEncoded
    Observable<ResponseBody> delete(
            @FieldMap Map<String, String> option
    );
    @POST("app/Circle/delcomments.html")
    @FormUrlEncoded
    Observable<ResponseBody> deletepl(
            @FieldMap Map<String, String> option
    );
    @POST("app/Company/delcompanyalbum.html")
    @FormUrlEncoded
    Observable<ResponseBody> delcompanyalbum(
            @FieldMap Map<String, String> option
    );

    @POST("app/Resource/delcomments.html")
    @FormUrlEncoded
    Observable<ResponseBody> deleteSquareComment(
            @FieldMap Map<String, String> option
    );

    /**
     * deleteAllComment posts to Company's delcompanycomment, and ZanAllComment below shares its
     * path with CompanyAddlike.
     */
    @POST("app/Company/delcompanycomment.html")
    @FormUrlEncoded
    Observable<ResponseBody> deleteAllComment(
            @FieldMap Map<String, String> option
    );

    @POST("app/Company/addlike.html")
    @FormUrlEncoded
    Observable<ResponseBody> ZanAllComment(
            @FieldMap Map<String, String> option
    );

    @POST("app/Resource/delResource.html")
    @FormUrlEncoded
    Observable<ResponseBody> deleteMySquare(
            @FieldMap Map<String, String> option
    );

    @POST("app/Serve/tuServeList.html")
    @FormUrlEncoded
    Observable<ResponseBody> tuServeList(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/mybillinfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getBillInfo(
            @FieldMap Map<String, String> option
    );

    @POST("app/Order/shopOrderList.html")
    @FormUrlEncoded
    Observable<ResponseBody> shopOrderList(
            @FieldMap Map<String, String> option
    );

    @POST("app/Order/shopOrderInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> shopOrderInfo(
            @FieldMap Map<String, String> option
    );

    @POST("app/Order/deliverGoods.html")
    @FormUrlEncoded
    Observable<ResponseBody> deliverGoods(
            @FieldMap Map<String, String> option
    );

    @POST("app/Order/getMyOrderInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> OrderDtail(
            @FieldMap Map<String, String> option
    );

    @POST("app/Order/getMyOrderList.html")
    @FormUrlEncoded
    Observable<ResponseBody> GetOrderList(
            @FieldMap Map<String, String> option
    );

    /**
     * Statistics, TJINTEFACE and statistics hit three different controllers: Statistics, Circle
     * and Shop. Statistics and statistics differ only in the case of the Java name.
     */
    @POST("app/Statistics/statistics.html")
    @FormUrlEncoded
    Observable<ResponseBody> Statistics(
            @FieldMap Map<String, String> option
    );
    @POST("app/Circle/circlestatistical.html")
    @FormUrlEncoded
    Observable<ResponseBody> TJINTEFACE(
            @FieldMap Map<String, String> option
    );

    @POST("app/Shop/statistics.html")
    @FormUrlEncoded
    Observable<ResponseBody> statistics(
            @FieldMap Map<String, String> option
    );

    @POST("app/User/scanQrcode.html")
    @FormUrlEncoded
    Observable<ResponseBody> scanQrcode(
            @FieldMap Map<String, String> option
    );

    @POST("app/Shop/getMyTemplate.html")
    @FormUrlEncoded
    Observable<ResponseBody> GetMBList(
            @FieldMap Map<String, String> option
    );

    @POST("app/Shop/getSysTemplate.html")
    @FormUrlEncoded
    Observable<ResponseBody> GetSysMBList(
            @FieldMap Map<String, String> option
    );

    /**
     * This label search uses lowercase base like commonsearch. getlabellist and getlabel use the
     * Base and Shop controllers.
     */
    @POST("app/base/labelsearch.html")
    @FormUrlEncoded
    Observable<ResponseBody> labelsearch(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getlabellist.html")
    @FormUrlEncoded
    Observable<ResponseBody> getlabellist(
            @FieldMap Map<String, String> option
    );

    @POST("app/Shop/getlabel.html")
    @FormUrlEncoded
    Observable<ResponseBody> getlabel(
            @FieldMap Map<String, String> option
    );

    @POST("app/Circle/getalltopic.html")
    @FormUrlEncoded
    Observable<ResponseBody> getalltopic(
            @FieldMap Map<String, String> option
    );
    @POST("app/Circle/getalltopicvideo.html")
    @FormUrlEncoded
    Observable<ResponseBody> getalltopicvideo(
            @FieldMap Map<String, String> option
    );
    @POST("app/Company/searchcompanylist.html")
    @FormUrlEncoded
    Observable<ResponseBody> searchcompanylist(
            @FieldMap Map<String, String> option
    );

    @POST("app/Company/selectcompany.html")
    @FormUrlEncoded
    Observable<ResponseBody> selectcompany(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/nearby.html")
    @FormUrlEncoded
    Observable<ResponseBody> search(
            @FieldMap Map<String, String> option
    );

    @POST("app/Circle/addatte.html")
    @FormUrlEncoded
    Observable<ResponseBody> attentionQZ(
            @FieldMap Map<String, String> option
    );
    @POST("app/Circle/getredbag.html")
    @FormUrlEncoded
    Observable<ResponseBody> gethb(
            @FieldMap Map<String, String> option
    );
    /**
     * gettucircleclasslist reads from Base, while gettucircleclassInfo reads from Circle. The two
     * related reads therefore sit under different controllers.
     */
    @POST("app/Base/gettucircleclasslist.html")
    @FormUrlEncoded
    Observable<ResponseBody> gettucircleclasslist(
            @FieldMap Map<String, String> option
    );
    @POST("app/Circle/gettucircleclassInfo.html")
    @FormUrlEncoded
    Observable<ResponseBody> gettucircleclassInfo(
            @FieldMap Map<String, String> option
    );
    @POST("app/Company/releasecompanyalbum.html")
    @FormUrlEncoded
    Observable<ResponseBody> upShopPic(
            @FieldMap Map<String, String> option
    );

    /**
     * upPlaynumber and upVideoPlayNumber post to the identical path app/Base/setVideoRead.html, so
     * either method reaches the same action.
     */
    @POST("app/Base/setVideoRead.html")
    @FormUrlEncoded
    Observable<ResponseBody> upPlaynumber(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/setVideoRead.html")
    @FormUrlEncoded
    Observable<ResponseBody> upVideoPlayNumber(
            @FieldMap Map<String, String> option
    );
    @POST("app/Company/getcompanyalbumlist.html")
    @FormUrlEncoded
    Observable<ResponseBody> getcompanyalbumlist(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/getshoptop.html")
    @FormUrlEncoded
    Observable<ResponseBody> getcompanytop(
            @FieldMap Map<String, String> option
    );

    @POST("app/Base/gethotlabel.html")
    @FormUrlEncoded
    Observable<ResponseBody> gethotlabel(
            @FieldMap Map<String, String> option
    );

    /**
     * update is a Base action taking a free-form map. What it returns is defined entirely by the
     * server's response body.
     */
    @POST("app/Base/update.html")
    @FormUrlEncoded
    Observable<ResponseBody> update(
            @FieldMap Map<String, String> option
    );

    /**
     * Like fielUpload, this sends the caller's RequestBody unchanged with its own content type,
     * and a null body throws IllegalArgumentException. The path is app/Base/upload.html, under
     * app/ and with a suffix, unlike fielUpload's Common/fielUpload.
     */
    @POST("app/Base/upload.html")
    Observable<ResponseBody> uploadPic(@Body RequestBody file);
}
