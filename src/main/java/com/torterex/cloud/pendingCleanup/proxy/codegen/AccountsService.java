/*
 * Declares the accounts and per-account message endpoints as a Retrofit interface, along with the
 * request and response classes they carry and a small holder that builds a live implementation.
 * Each endpoint appears twice. One form blocks and returns the decoded body; the other returns
 * void, takes a Callback as its last parameter, runs asynchronously and reports success or failure
 * through that callback. Callers get an implementation by constructing RestClient with a session
 * id and calling getService. Each placeholder in an annotation's path must match a @Path name on
 * the same method, and @Body objects are serialized by the adapter's converter.
 */
package com.torterex.cloud.pendingCleanup.proxy.codegen;

import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.proxy.customAnnotations.DELETE_WITH_BODY;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.QueryMap;

/**
 * An API to the global accounts service.
 */
public interface AccountsService {

    /**
     * A tag for logging
     */
    public static final String TAG = AccountsService.class.getSimpleName();

    /************************ accounts ********************************/
    /**
     * Retrieve information for an account
	 @param id GoPro Account ID
     * @return the result will be cast as a {@link GetAccountsByIdResponse}
     *
     */
    @GET("/v1/accounts/{id}")
    public GetAccountsByIdResponse getAccountsById(
        @Path(value = "id") String id
    ) throws UnauthorizedException;


	/**
	 * Asynchronous twin of the call above: it returns at once and later delivers the decoded
	 * GetAccountsByIdResponse, or the error, to callback. Unlike the other callback forms in this
	 * interface, it declares no checked exception, so callers need no try block around it.
	 */
	@GET("/v1/accounts/{id}")
    public void getAccountsById(
        @Path(value = "id") String id
        , Callback<GetAccountsByIdResponse> callback);


    /**
     * Updates an account
	 @param id GoPro Account ID
     * @return the result will be cast as a {@link Response}
     *
     */
    @PUT("/v1/accounts/{id}")
    public Response updateAccountsById(
        @Path(value = "id") String id
        , @Body UpdateAccountsByIdRequest request
    ) throws UnauthorizedException;


	/**
	 * Callback form of the account update. Because the declared type is Retrofit's raw Response,
	 * the body is passed on undecoded and the caller reads status and content from it. It still
	 * declares UnauthorizedException, so even this non-blocking call must sit in a try block or in
	 * a method that throws.
	 */
	@PUT("/v1/accounts/{id}")
    public void updateAccountsById(
        @Path(value = "id") String id
        , @Body UpdateAccountsByIdRequest request
        , Callback<Response> callback) throws UnauthorizedException;


    /**
     * Creates an account
     * @return the result will be cast as a {@link CreateAccountsResponse}
     *
     */
    @POST("/v1/accounts")
    public CreateAccountsResponse createAccounts(
        @Body CreateAccountsRequest request
    ) throws UnauthorizedException;


	/**
	 * Callback form of account creation. The request carries its fields inside a single account
	 * wrapper object rather than at the top level; see CreateAccountsRequest.
	 */
	@POST("/v1/accounts")
    public void createAccounts(
        @Body CreateAccountsRequest request
        , Callback<CreateAccountsResponse> callback) throws UnauthorizedException;


    /**
     * Retrieve accounts matching the given query options
     * @return the result will be cast as a {@link List<GetAccountsResponse>}
     *
     */
    @GET("/v1/accounts")
    public List<GetAccountsResponse> getAccounts(
        @QueryMap Map<String, String> options
    ) throws UnauthorizedException;


	/**
	 * Callback form of the account search. Each options entry becomes one query parameter: for
	 * example, {"page": "2"} yields GET /v1/accounts?page=2. The reply is decoded as a list.
	 */
	@GET("/v1/accounts")
    public void getAccounts(
        @QueryMap Map<String, String> options
        , Callback<List<GetAccountsResponse>> callback) throws UnauthorizedException;


    /************************ messages ********************************/
    /**
     * Updates an account message
	 @param account_id GoPro Account ID
	 @param id message ID
     * @return the result will be cast as a {@link Response}
     *
     */
    @PUT("/v1/accounts/{account_id}/messages/{id}")
    public Response updateMessagesByIdByAccountsAccount_id(
        @Path(value = "account_id") String account_id
        , @Path(value = "id") String id
        , @Body UpdateMessagesByIdByAccountsAccount_idRequest request
    ) throws UnauthorizedException;


	/**
	 * Callback form of the message update. Arguments are bound to the placeholders by annotation
	 * name, so ("42", "7") yields /v1/accounts/42/messages/7, and swapping them addresses a
	 * different message.
	 */
	@PUT("/v1/accounts/{account_id}/messages/{id}")
    public void updateMessagesByIdByAccountsAccount_id(
        @Path(value = "account_id") String account_id
        , @Path(value = "id") String id
        , @Body UpdateMessagesByIdByAccountsAccount_idRequest request
        , Callback<Response> callback) throws UnauthorizedException;


    /**
     * Deletes an account message
	 @param account_id GoPro Account ID
	 @param id message ID
     * @return the result will be cast as a {@link Response}
     *
     */
    @DELETE_WITH_BODY("/v1/accounts/{account_id}/messages/{id}")
    public Response deleteMessagesByIdByAccountsAccount_id(
        @Path(value = "account_id") String account_id
        , @Path(value = "id") String id
        , @Body DeleteMessagesByIdByAccountsAccount_idRequest request
    ) throws UnauthorizedException;


	@DELETE_WITH_BODY("/v1/accounts/{account_id}/messages/{id}")
    public void deleteMessagesByIdByAccountsAccount_id(
        @Path(value = "account_id") String account_id
        , @Path(value = "id") String id
        , @Body DeleteMessagesByIdByAccountsAccount_idRequest request
        , Callback<Response> callback) throws UnauthorizedException;


    /**
     * Creates an account message
	 @param account_id GoPro Account ID
     * @return the result will be cast as a {@link CreateMessagesByAccountsAccount_idResponse}
     *
     */
    @POST("/v1/accounts/{account_id}/messages")
    public CreateMessagesByAccountsAccount_idResponse createMessagesByAccountsAccount_id(
        @Path(value = "account_id") String account_id
        , @Body CreateMessagesByAccountsAccount_idRequest request
    ) throws UnauthorizedException;


	/**
	 * Callback form of message creation. The body repeats account_id as a String field, which is
	 * set independently of the path argument.
	 */
	@POST("/v1/accounts/{account_id}/messages")
    public void createMessagesByAccountsAccount_id(
        @Path(value = "account_id") String account_id
        , @Body CreateMessagesByAccountsAccount_idRequest request
        , Callback<CreateMessagesByAccountsAccount_idResponse> callback) throws UnauthorizedException;


    /**
     * Retrieve an account message
	 @param account_id GoPro Account ID
	 @param id message ID
     * @return the result will be cast as a {@link GetMessagesByIdByAccountsAccount_idResponse}
     *
     */
    @GET("/v1/accounts/{account_id}/messages/{id}")
    public GetMessagesByIdByAccountsAccount_idResponse getMessagesByIdByAccountsAccount_id(
        @Path(value = "account_id") String account_id
        , @Path(value = "id") String id
    ) throws UnauthorizedException;


	/**
	 * Callback form of single-message retrieval, decoded into
	 * GetMessagesByIdByAccountsAccount_idResponse.
	 */
	@GET("/v1/accounts/{account_id}/messages/{id}")
    public void getMessagesByIdByAccountsAccount_id(
        @Path(value = "account_id") String account_id
        , @Path(value = "id") String id
        , Callback<GetMessagesByIdByAccountsAccount_idResponse> callback) throws UnauthorizedException;


    /**
     * Retrieve account messages
	 @param account_id GoPro Account ID
     * @return the result will be cast as a {@link List<GetMessagesByAccountsAccount_idResponse>}
     *
     */
    @GET("/v1/accounts/{account_id}/messages")
    public List<GetMessagesByAccountsAccount_idResponse> getMessagesByAccountsAccount_id(
        @Path(value = "account_id") String account_id
    ) throws UnauthorizedException;


	/**
	 * Callback form that lists an account's messages; the decoded value is a List of
	 * GetMessagesByAccountsAccount_idResponse.
	 */
	@GET("/v1/accounts/{account_id}/messages")
    public void getMessagesByAccountsAccount_id(
        @Path(value = "account_id") String account_id
        , Callback<List<GetMessagesByAccountsAccount_idResponse>> callback) throws UnauthorizedException;


    /**
     * Builds the live AccountsService for one session id and hands out that same instance. The
     * token is supplied only in the constructor and nothing in this class changes it afterwards,
     * so a different session needs a new RestClient.
     */
    public static class RestClient 
    {
        /**
         * Proxy created once in the constructor; because it is final, every getService call
         * returns the same object.
         */
        private final AccountsService mService;

        public RestClient(String sessionId)
        {
            // The factory is given the base endpoint from TokenConstants and the sessionId as the
            // auth token, and create() yields the adapter, so every request made through mService
            // goes to that endpoint.
            RestAdapter restAdapter = new RestAdapterFactory(TokenConstants.getBaseEndpoint())
                .setAuthToken(sessionId)
                .create();

            // Retrofit returns a dynamic proxy implementing every method of the interface. A
            // mistake in a method's annotations, such as a placeholder with no matching @Path,
            // surfaces when that method is first invoked, not here.
            mService = restAdapter.create(AccountsService.class);
        }

        public AccountsService getService()
        {
            return mService;
        }


    }

    /**
     * Body for createAccounts, with all data nested under the account field; leaving account null
     * leaves nothing to send under it.
     */
    public static class CreateAccountsRequest {
      public AccountObj account;

      public static class AccountObj {
        /**
         * Primitive boolean flags such as this one default to false and cannot be null, unlike the
         * String fields, so an untouched flag still has a value.
         */
        public boolean newsletter_signup;
        public boolean facebook_broadcast_auto_notify;
        public String nickname;
        public String first_name;
        public String last_name;
        public String country;
        public String units;
        public String live_broadcast_privacy;
        public boolean analytics_opt_in;
        public String facebook_handle;
        public String gopro_user_id;
        public String instagram_handle;
        public String tagline;
        public String youtube_handle;
        public String twitter_handle;
        public boolean twitter_broadcast_auto_notify;
        public String personal_site;
        public String profile_photo_id;
        public boolean email_broadcast_auto_notify;
        public boolean geo_privacy;
      }
    }

    /**
     * Body for the message update. Its MessageObj is a separate type from the one in
     * CreateMessagesByAccountsAccount_idRequest despite having identical fields, so an instance of
     * one cannot be assigned to the other request.
     */
    public static class UpdateMessagesByIdByAccountsAccount_idRequest {
      public MessageObj message;
      public int id;

      public static class MessageObj {
        public String body;
        public boolean persist;
        public boolean flash;
        public String tag;
        public String status;
      }
    }

    /**
     * Element type of the getAccounts list. It has the same fields as CreateAccountsResponse and
     * GetAccountsByIdResponse, but each of the three declares its own LinksObj, so a links value
     * from one type cannot be assigned to another.
     */
    public static class GetAccountsResponse {
      public boolean newsletter_signup;
      public boolean facebook_broadcast_auto_notify;
      public String nickname;
      public String first_name;
      public LinksObj links;
      public String last_name;
      /**
       * created_at and updated_at are declared int, so only values within the int range fit.
       */
      public int created_at;
      public int updated_at;
      public String country;
      public String units;
      public String live_broadcast_privacy;
      public String last_initial;
      public boolean analytics_opt_in;
      public String facebook_handle;
      public String gopro_user_id;
      public int id;
      public String instagram_handle;
      public String tagline;
      public String youtube_handle;
      public String twitter_handle;
      public boolean twitter_broadcast_auto_notify;
      public String personal_site;
      public boolean nickname_set;
      public boolean email_broadcast_auto_notify;

      public static class LinksObj {
        public String profile_media;
        public String profile;
        public String profile_cover;
        public String profile_avatar;
      }
    }

    /**
     * Body sent with the message delete; it holds only the message id, as an int.
     */
    public static class DeleteMessagesByIdByAccountsAccount_idRequest {
      public int id;
    }

    public static class CreateMessagesByAccountsAccount_idRequest {
      public MessageObj message;
      public String account_id;

      public static class MessageObj {
        public String body;
        public boolean persist;
        public boolean flash;
        public String tag;
        public String status;
      }
    }

    /**
     * Body for updateAccountsById. Compared with the create body, it adds last_initial and omits
     * units, gopro_user_id, the four handle fields, personal_site and geo_privacy, so those values
     * cannot be sent through this request.
     */
    public static class UpdateAccountsByIdRequest {
      public AccountObj account;

      public static class AccountObj {
        public boolean newsletter_signup;
        public boolean facebook_broadcast_auto_notify;
        public String nickname;
        public String first_name;
        public String last_name;
        public String country;
        public String live_broadcast_privacy;
        public String last_initial;
        public boolean analytics_opt_in;
        public String tagline;
        public boolean twitter_broadcast_auto_notify;
        public boolean email_broadcast_auto_notify;
        public String profile_photo_id;
      }
    }

    public static class CreateAccountsResponse {
      public boolean newsletter_signup;
      public boolean facebook_broadcast_auto_notify;
      public String nickname;
      public String first_name;
      public LinksObj links;
      public String last_name;
      public int created_at;
      public int updated_at;
      public String country;
      public String units;
      public String live_broadcast_privacy;
      public String last_initial;
      public boolean analytics_opt_in;
      public String facebook_handle;
      public String gopro_user_id;
      public int id;
      public String instagram_handle;
      public String tagline;
      public String youtube_handle;
      public String twitter_handle;
      public boolean twitter_broadcast_auto_notify;
      public String personal_site;
      public boolean nickname_set;
      public boolean email_broadcast_auto_notify;

      public static class LinksObj {
        public String profile_media;
        public String profile;
        public String profile_cover;
        public String profile_avatar;
      }
    }

    public static class GetAccountsByIdResponse {
      public boolean newsletter_signup;
      public boolean facebook_broadcast_auto_notify;
      public String nickname;
      public String first_name;
      public LinksObj links;
      public String last_name;
      public int created_at;
      public int updated_at;
      public String country;
      public String units;
      public String live_broadcast_privacy;
      public String last_initial;
      public boolean analytics_opt_in;
      public String facebook_handle;
      public String gopro_user_id;
      public int id;
      public String instagram_handle;
      public String tagline;
      public String youtube_handle;
      public String twitter_handle;
      public boolean twitter_broadcast_auto_notify;
      public String personal_site;
      public boolean nickname_set;
      public boolean email_broadcast_auto_notify;

      /**
       * This is the class's only constructor, so building one by hand requires a LinksObj
       * argument, which may be null. Every other field keeps its default (false, 0 or null) until
       * it is assigned.
       */
      public GetAccountsByIdResponse(LinksObj links) {
        this.links = links;
      }

      public static class LinksObj {
        public String profile_media;
        public String profile;
        public String profile_cover;
        public String profile_avatar;

        /**
         * Sets only profile_media; the other three link fields stay null unless assigned
         * afterwards.
         */
        public LinksObj(String profile_media) {
          this.profile_media = profile_media;
        }
      }
    }

    /**
     * Reply for a single message. It has the same shape as
     * CreateMessagesByAccountsAccount_idResponse and GetMessagesByAccountsAccount_idResponse, but
     * the three remain distinct classes.
     */
    public static class GetMessagesByIdByAccountsAccount_idResponse {
      public String body;
      public boolean persist;
      public int id;
      public boolean flash;
      public String tag;
      public String status;
    }

    public static class CreateMessagesByAccountsAccount_idResponse {
      public String body;
      public boolean persist;
      public int id;
      public boolean flash;
      public String tag;
      public String status;
    }

    public static class GetMessagesByAccountsAccount_idResponse {
      public String body;
      public boolean persist;
      public int id;
      public boolean flash;
      public String tag;
      public String status;
    }
}
