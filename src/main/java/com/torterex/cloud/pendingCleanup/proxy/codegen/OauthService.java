package com.torterex.cloud.pendingCleanup.proxy.codegen;

import com.torterex.cloud.account.GoProUser;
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
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Retrofit interface for the account and OAuth endpoints. Each call has a blocking overload that
 * returns the parsed body and a callback overload. The overloads in a pair must keep the same
 * path, method and annotations, because Retrofit reads each method's annotations on their own.
 */
public interface OauthService {
    public static final String ACCEPT_HEADER_OAUTH_USER = "Accept: application/vnd.gopro.jk.oauth-user+json; version 1.0.0";

    /**
     * Holds the simple class name, "OauthService".
     */
    static final String TAG = OauthService.class.getSimpleName();

    /**
     * Builds one service proxy bound to the base endpoint and a single auth token.
     */
    public static class RestClient {
        private final OauthService mService;

        /**
         * The token is fixed for the life of this instance, so switching users or tokens means
         * building a new RestClient.
         */
        public RestClient(final String authToken) {
            // The base endpoint is read once here. Later changes to TokenConstants do not reach a
            // client that already exists.
            RestAdapter jkBaseAdapter = new RestAdapterFactory(TokenConstants.getBaseEndpoint())
                    .setAuthToken(authToken).create();
            // The proxy is created once, so every getService call on this client shares the same
            // adapter and token.
            mService = jkBaseAdapter.create(OauthService.class);
        }

        public OauthService getService() {
            return mService;
        }
    }

    // <editor-fold desc="/v1/oauth2/authorize">
    // GET /v1/oauth2/authorize
    @GET("/v1/oauth2/authorize")
    Response getAuthorizeOauth2(@QueryMap Map<String, String> opt)
            throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @GET("/v1/oauth2/authorize")
    void getAuthorizeOauth2(@QueryMap Map<String, String> opt,
        Callback<Response> cb)
            throws UnauthorizedException;

    // POST /v1/oauth2/authorize
    @POST("/v1/oauth2/authorize")
    CreateAuthorizeOauth2Response createAuthorizeOauth2(
            @Body CreateAuthorizeOauth2Request body)
                    throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @POST("/v1/oauth2/authorize")
    void createAuthorizeOauth2(
            @Body CreateAuthorizeOauth2Request body,
            Callback<CreateAuthorizeOauth2Response> cb)
                    throws UnauthorizedException;

    // </editor-fold>

    // <editor-fold desc="/v1/oauth2/current and /v1/users/{user_id}/identities/xbox">
    // GET /v1/oauth2/current
    @GET("/v1/oauth2/current")
    Response getCurrentOauth2() throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @GET("/v1/oauth2/current")
    void getCurrentOauth2(Callback<Response> cb) throws UnauthorizedException;

    // POST /v1/users/{user_id}/identities/xbox
    // Add Xbox identity to user
    @POST("/v1/users/{user_id}/identities/xbox")
    Response createXboxIdentitiesByUsersUser_id(
            @Path("user_id") String pUsers_id,
            @Body CreateXboxIdentitiesByUsersUser_idRequest body)
                    throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @POST("/v1/users/{user_id}/identities/xbox")
    void createXboxIdentitiesByUsersUser_id(
            @Path("user_id") String pUsers_id,
            @Body CreateXboxIdentitiesByUsersUser_idRequest body,
            Callback<Response> cb)
                    throws UnauthorizedException;

    // DELETE /v1/users/{user_id}/identities/xbox
    // Remove Xbox identities from user
    @DELETE_WITH_BODY("/v1/users/{user_id}/identities/xbox")
    Response deleteXboxIdentitiesByUsersUser_id(
            @Path("user_id") String pUsers_id,
            @Body DeleteXboxIdentitiesByUsersUser_idRequest body)
                    throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @DELETE_WITH_BODY("/v1/users/{user_id}/identities/xbox")
    void deleteXboxIdentitiesByUsersUser_id(
            @Path("user_id") String pUsers_id,
            @Body DeleteXboxIdentitiesByUsersUser_idRequest body,
            Callback<Response> cb)
                    throws UnauthorizedException;

    // </editor-fold>

    // <editor-fold desc="/v1/users/search">
    // GET /v1/users/search
    // search
    @GET("/v1/users/search")
    UserResponse userSearch(@QueryMap Map<String, String> query)
            throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @GET("/v1/users/search")
    void userSearch(@QueryMap Map<String, String> query,
            Callback<UserResponse> cb)
                    throws UnauthorizedException;
    // </editor-fold>

    // <editor-fold desc="/v1/users/{id}">
    // GET /v1/users/{id}
    // show
    @GET("/v1/users/{id}")
    UserResponse userShow(@Path("id") String id) throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @GET("/v1/users/{id}")
    void userShow(@Path("id") String id,Callback<UserResponse> cb) throws UnauthorizedException;
    // </editor-fold>

    // <editor-fold desc="/v1/users">
    // GET /v1/users
    // returns a list of users.

    @GET("/v1/users")
    List<GetUsersResponse> getUsers(@QueryMap Map<String, String> pQueryParams)
            throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @GET("/v1/users")
    void getUsers(@QueryMap Map<String, String> pQueryParams,
            Callback<List<GetUsersResponse>> cb)
                    throws UnauthorizedException;

    // POST /v1/users
    // creates a user.
    @POST("/v1/users")
    CreateUsersResponse createUsers(@Body CreateUsersRequest body)
            throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @POST("/v1/users")
    void createUsers(@Body CreateUsersRequest body,
            Callback<CreateUsersResponse> cb);

    // DELETE /v1/users/{id}
    // deletes a user.
    @DELETE_WITH_BODY("/v1/users/{id}")
    Response deleteUsersById(@Path("id") String pId,
            @Body DeleteUsersByIdRequest body)
                    throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @DELETE_WITH_BODY("/v1/users/{id}")
    void deleteUsersById(@Path("id") String pId,
            @Body DeleteUsersByIdRequest body,
            Callback<Response> cb)
                    throws UnauthorizedException;

    // GET /v1/users/{id}
    // returns a user.
    @GET("/v1/users/{id}")
    GetUsersByIdResponse getUsersById(@Path("id") String pId)
            throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @GET("/v1/users/{id}")
    void getUsersById(@Path("id") String pId,
            Callback<GetUsersByIdResponse> cb);

    // PUT /v1/users/{id}
    // updates a user.
    @PUT("/v1/users/{id}")
    Response updateUsersById(@Path("id") String pId,
            @Body UpdateUsersByIdRequest body)
                    throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @PUT("/v1/users/{id}")
    void updateUsersById(@Path("id") String pId,
            @Body UpdateUsersByIdRequest body,
            Callback<Response> cb)
                    throws UnauthorizedException;

    // </editor-fold>

    // <editor-fold desc="/v1/users/{user_id}/identities">
    // GET /v1/users/{user_id}/identities
    // returns a list of identities for a user
    @GET("/v1/users/{user_id}/identities")
    List<GetIdentitesResponse> getIdentites(@Path("user_id") String pUser_id,
            @QueryMap Map<String, String> pQueryParams)
                    throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @GET("/v1/users/{user_id}/identities")
    void getIdentites(@Path("user_id") String pUser_id,
            @QueryMap Map<String, String> pQueryParams,
            Callback<List<GetIdentitesResponse>> cb)
                    throws UnauthorizedException;

    // POST /v1/users/{user_id}/identities
    // returns the new identity that has been created for a user
    @POST("/v1/users/{user_id}/identities")
    CreateIdentitesResponse createIdentites(
            @Path("user_id") String pUser_id,
            @Body CreateIdentitesRequest body)
                    throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @POST("/v1/users/{user_id}/identities")
    void createIdentites(
            @Path("user_id") String pUser_id,
            @Body CreateIdentitesRequest body,
            Callback<CreateIdentitesResponse> cb)
                    throws UnauthorizedException;

    // GET /v1/users/{user_id}/identities/{id}
    // returns a identity for a user
    @GET("/v1/users/{user_id}/identities/{id}")
    GetIdentitesByIdResponse getIdentitesById(
            @Path("user_id") String pUser_id,
            @Path("id") String pId,
            @QueryMap Map<String, String> pQueryParams)
                    throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @GET("/v1/users/{user_id}/identities/{id}")
    void getIdentitesById(
            @Path("user_id") String pUser_id,
            @Path("id") String pId,
            @QueryMap Map<String, String> pQueryParams,
            Callback<GetIdentitesByIdResponse> cb)
                    throws UnauthorizedException;

    // PUT /v1/users/{user_id}/identities/{id}
    // Modifies the provided attributes of the identity
    @PUT("/v1/users/{user_id}/identities/{id}")
    Response updateIdentitesById(
            @Path("user_id") String pUser_id,
            @Path("id") String pId,
            @Body UpdateIdentitesByIdRequest body)
                    throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @PUT("/v1/users/{user_id}/identities/{id}")
    void updateIdentitesById(
            @Path("user_id") String pUser_id,
            @Path("id") String pId,
            @Body UpdateIdentitesByIdRequest body,
            Callback<Response> cb)
                    throws UnauthorizedException;

    // DELETE /v1/users/{user_id}/identities/{id}
    // Removes an identitiy
    @DELETE_WITH_BODY("/v1/users/{user_id}/identities/{id}")
    Response deleteIdentitesById(@Path("user_id") String pUser_id,
            @Path("id") String pId, @Body DeleteIdentitesByIdRequest body)
                    throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @DELETE_WITH_BODY("/v1/users/{user_id}/identities/{id}")
    void deleteIdentitesById(@Path("user_id") String pUser_id,
            @Path("id") String pId, @Body DeleteIdentitesByIdRequest body,
            Callback<Response> cb)
                    throws UnauthorizedException;

    // </editor-fold>

    // <editor-fold desc="/v1/scopes">
    // GET /v1/scopes
    // returns a list of scopes
    @GET("/v1/scopes")
    List<GetScopesResponse> getScopes() throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @GET("/v1/scopes")
    void getScopes(Callback<List<GetScopesResponse>> cb)
            throws UnauthorizedException;

    // POST /v1/scopes
    // returns the new scope that has been created
    @POST("/v1/scopes")
    CreateScopesResponse createScopes(@Body CreateScopesRequest body)
            throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @POST("/v1/scopes")
    void createScopes(@Body CreateScopesRequest body,
            Callback<CreateScopesResponse> cb)
                    throws UnauthorizedException;

    // DELETE /v1/scopes/{id}
    // Deletes a scope
    @DELETE_WITH_BODY("/v1/scopes/{id}")
    Response deleteScopesById(@Path("id") String pId,
            @Body DeleteScopesByIdRequest body)
                    throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @DELETE_WITH_BODY("/v1/scopes/{id}")
    void deleteScopesById(@Path("id") String pId,
            @Body DeleteScopesByIdRequest body,
            Callback<Response> cb)
                    throws UnauthorizedException;

    // GET /v1/scopes/{id}
    // returns the requested scoep.
    @GET("/v1/scopes/{id}")
    GetScopesByIdResponse getScopesById(@Path("id") String pId)
            throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @GET("/v1/scopes/{id}")
    void getScopesById(@Path("id") String pId,
            Callback<GetScopesByIdResponse> cb)
                    throws UnauthorizedException;

    // PUT /v1/scopes/{id}
    // Modifies the provided attributes of the scope.
    @PUT("/v1/scopes/{id}")
    Response updateScopesById(@Path("id") String pId,
            @Body UpdateScopesByIdRequest body)
                    throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @PUT("/v1/scopes/{id}")
    void updateScopesById(@Path("id") String pId,
            @Body UpdateScopesByIdRequest body,
            Callback<Response> cb)
                    throws UnauthorizedException;

    // </editor-fold>

    // <editor-fold desc="/v1/roles">
    // GET /v1/roles
    // returns a list of roles.
    @GET("/v1/roles")
    List<GetRolesResponse> getRoles() throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @GET("/v1/roles")
    void getRoles(Callback<List<GetRolesResponse>> cb)
            throws UnauthorizedException;

    // POST /v1/roles
    // returns the new role that has been created.
    @POST("/v1/roles")
    CreateRolesResponse createRoles(@Body CreateRolesRequest body)
            throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @POST("/v1/roles")
    void createRoles(@Body CreateRolesRequest body,
            Callback<CreateRolesResponse> cb)
                    throws UnauthorizedException;

    // DELETE /v1/roles/{id}
    // deletes a role.
    @DELETE_WITH_BODY("/v1/roles/{id}")
    Response deleteRolesById(@Path("id") String pId,
            @Body DeleteRolesByIdRequest body)
                    throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @DELETE_WITH_BODY("/v1/roles/{id}")
    void deleteRolesById(@Path("id") String pId,
            @Body DeleteRolesByIdRequest body,
            Callback<Response> cb)
                    throws UnauthorizedException;

    // GET /v1/roles/{id}
    // returns the requested role.
    @GET("/v1/roles/{id}")
    GetRolesByIdResponse getRolesById(@Path("id") String pId)
            throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @GET("/v1/roles/{id}")
    void getRolesById(@Path("id") String pId,
            Callback<GetRolesByIdResponse> cb)
                    throws UnauthorizedException;

    // PUT /v1/roles/{id}
    // Modifies the provided attributes of the role.
    @PUT("/v1/roles/{id}")
    Response updateRolesById(@Path("id") String pId,
            @Body UpdateRolesByIdRequest body)
                    throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @PUT("/v1/roles/{id}")
    void updateRolesById(@Path("id") String pId,
            @Body UpdateRolesByIdRequest body,
            Callback<Response> cb)
                    throws UnauthorizedException;

    // </editor-fold>

    // <editor-fold desc="/v1/passwords">

    // POST /v1/passwords
    @POST("/v1/passwords")
    CreatePasswordsResponse createPasswords(@Body CreatePasswordsRequest body);

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @POST("/v1/passwords")
    void createPasswords(@Body CreatePasswordsRequest body,
            Callback<CreatePasswordsResponse> cb);

    // PUT /v1/passwords
    @PUT("/v1/passwords")
    Response updatePasswords(@Body UpdatePasswordsRequest body)
            throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @PUT("/v1/passwords")
    void updatePasswords(@Body UpdatePasswordsRequest body,
            Callback<Response> cb)
                    throws UnauthorizedException;

    // </editor-fold>

    // <editor-fold desc="/email_verify">
    // POST /email_verify
    @Headers(ACCEPT_HEADER_OAUTH_USER)
    @POST("/email_verify")
    VerifyEmailResponse sendVerificationEmail(@Body VerifyEmailRequest body);

    /**
     * The Accept header has to be repeated on the callback overload. Without it, the async request
     * would be sent with the default Accept header instead.
     */
    @Headers(ACCEPT_HEADER_OAUTH_USER)
    @POST("/email_verify")
    void sendVerificationEmail(@Body VerifyEmailRequest body, Callback<VerifyEmailResponse> cb);
    
    // </editor-fold>

    // <editor-fold desc="/v1/users/validations/email">
    // GET /v1/users/validations/email
    @GET("/v1/users/validations/email")
    GetEmailValidationsUsersResponse getEmailValidationsUsers(@QueryMap Map<String, String> pQueryParams)
            throws UnauthorizedException;

    // For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall
    // on an executor pool, and execute the callback on the ui thread.
    @GET("/v1/users/validations/email")
    void getEmailValidationsUsers(@QueryMap Map<String, String> pQueryParams,
                                  Callback<GetEmailValidationsUsersResponse> cb)
            throws UnauthorizedException;

    
    // </editor-fold>

    // <editor-fold desc="JPack Requests">
    static class VerifyEmailRequest {
        public String client_id;
        public User user;

        public VerifyEmailRequest(String clientId, User user) {
            this.client_id = clientId;
            this.user = user;
        }

        /**
         * Serialized as the nested "user" object; both email and id are sent in it.
         */
        public static class User {
            public String email;
            public String id;

            public User(String email, String id) {
                this.email = email;
                this.id = id;
            }
        }
    }

    /**
     * Field names follow the standard OAuth2 authorization request parameters. The POST answers
     * with a CreateAuthorizeOauth2Response carrying "code".
     */
    static class CreateAuthorizeOauth2Request {
        public String client_id;
        public String redirect_uri;
        public String response_type;
        public String scope;
    }

    /**
     * Same shape as the create request. The user id appears both in the URL path and in the body
     * as user_id.
     */
    static class DeleteXboxIdentitiesByUsersUser_idRequest {
        public String jwt;
        // "jwt": "<JWTToken>"
        public String provider;
        // "provider": "xbox",
        public String user_id;

        // "user_id" : "<GPUserID>"
    }

    /**
     * The body repeats the user id from the path as user_id.
     */
    static class CreateXboxIdentitiesByUsersUser_idRequest {
        public String jwt;
        // "jwt": "<JWTToken>"
        public String provider;
        // "provider": "xbox",
        public String user_id;

        // "user_id" : "<GPUserID>"
    }

    /**
     * The id goes in the body as well as in the path.
     */
    static class UpdateUsersByIdRequest {
        public String id;
        public UserObj user;

        public static class UserObj {
            public String country;
            public String current_password;
            public String email;
            public String first_name;
            /**
             * guest and newsletter_signup are primitives, so they can't be left unset. An update
             * carries false for each unless the caller sets it.
             */
            public boolean guest;
            public String last_name;
            public boolean newsletter_signup;
            public String password;
            /**
             * Role names are sent as a JSON array of strings.
             */
            public String[] roles;
        }
    }

    /**
     * The id is sent in the body as well as in the path.
     */
    static class DeleteUsersByIdRequest {
        public String id;
    }

    /**
     * Request body for POST /v1/users, built from a GoProUser.
     */
    static class CreateUsersRequest {
        /**
         * Created at declaration because the constructor writes into it field by field.
         */
        public UserObj user = new UserObj();

        /**
         * goProUser is dereferenced directly, so it must not be null. guest is not copied from it
         * and stays false.
         */
        public CreateUsersRequest(GoProUser goProUser) {
            user.country = goProUser.getCountry();
            user.first_name = goProUser.getFirstName();
            user.last_name = goProUser.getLastName();
            user.email = goProUser.getEmail();
            user.password = goProUser.getPassword();
            user.roles = goProUser.getRoles();
            user.newsletter_signup = goProUser.getNewsletter();
        }

        /**
         * user is public and can be reassigned, so these getters return null rather than throw if
         * it has been cleared.
         */
        public String getEmail() {
            return user != null ? user.email : null;
        }

        public String getPassword() {
            return user != null ? user.password : null;
        }

        /**
         * Same fields as the update UserObj except current_password, which is only sent on update.
         */
        public static class UserObj {
            public String country;
            public String email;
            public String first_name;
            public boolean guest;
            public String last_name;
            public boolean newsletter_signup;
            public String password;
            public String[] roles;
        }
    }

    /**
     * The body id is an int while the path id is a String. Both are sent.
     */
    static class UpdateIdentitesByIdRequest {
        public int id;
        public IdentityObj identity;
        public String user_id;

        /**
         * Has no expires_in, unlike the create IdentityObj.
         */
        public static class IdentityObj {
            public String auth_code;
            public boolean expires;
            public String provider;
            public String refresh_token;
            public String secret;
            public String uid;
        }
    }

    /**
     * Both id and user_id go in the body, in addition to the path values.
     */
    static class DeleteIdentitesByIdRequest {
        public int id;
        public String user_id;
    }

    static class CreateIdentitesRequest {
        public IdentityObj identity;
        public String user_id;

        /**
         * Same as the update IdentityObj plus expires_in. As an int it is sent even when not set,
         * as 0.
         */
        public static class IdentityObj {
            public String auth_code;
            public boolean expires;
            public int expires_in;
            public String provider;
            public String refresh_token;
            public String secret;
            public String uid;
        }
    }

    /**
     * Wraps the name under "scope", e.g. {"id":7,"scope":{"name":"read"}}.
     */
    static class UpdateScopesByIdRequest {
        public int id;
        public ScopeObj scope;

        public static class ScopeObj {
            public String name;
        }
    }

    /**
     * id is a primitive int, so an unset value is sent as 0.
     */
    static class DeleteScopesByIdRequest {
        public int id;
    }

    /**
     * Body is {"scope":{"name":"..."}}. A null scope leaves the body without a name.
     */
    static class CreateScopesRequest {
        public ScopeObj scope;

        public static class ScopeObj {
            public String name;
        }
    }

    /**
     * Wraps the role under "role". Its scopes are sent as an array of strings, e.g.
     * {"id":3,"role":{"name":"admin","scopes":["read"]}}.
     */
    static class UpdateRolesByIdRequest {
        public int id;
        public RoleObj role;

        public static class RoleObj {
            public String name;
            public String[] scopes;
        }
    }

    static class DeleteRolesByIdRequest {
        public int id;
    }

    /**
     * Same role wrapper as the update request, without the id.
     */
    static class CreateRolesRequest {
        public RoleObj role;

        public static class RoleObj {
            public String name;
            public String[] scopes;
        }
    }

    /**
     * Both values go in a single body, e.g. {"password":"p","reset_password_token":"t"}.
     */
    static class UpdatePasswordsRequest {
        public String password;
        public String reset_password_token;
    }

    /**
     * email is the only field, so the body is {"email":"..."}.
     */
    static class CreatePasswordsRequest {
        public String email;

        public CreatePasswordsRequest(String email) {
            this.email = email;
        }
    }
    // </editor-fold>

    // <editor-fold desc="JPack Responses">
    static class VerifyEmailResponse {
        /**
         * When the key is absent from the reply, message is null.
         */
        public String message;

        public VerifyEmailResponse(String message) {
            this.message = message;
        }
    }

    /**
     * Holds the "code" value returned by POST /v1/oauth2/authorize.
     */
    static class CreateAuthorizeOauth2Response {
        public String code;
    }

    static class GetUsersByIdResponse {
        /**
         * Primitive flags read false when the key is absent, so absent and false can't be told
         * apart.
         */
        public boolean confirmed;
        // is the email confirmed
        public String email;
        // user email address
        public boolean guest;
        // is a guest user?
        public String id;
        // user id
        public RolesObj[] roles;

        
        /**
         * Role ids are doubles here, so an id of 2 is read as 2.0. Convert before comparing with
         * the int ids used in UserResponse.RoleObj.
         */
        public static class RolesObj {
            public double id;
            // role id
            public String name;
            // role name
        }
    }

    /**
     * Result of the email validation call. Every field is null when its key is absent.
     */
    static class GetEmailValidationsUsersResponse {
        public String error;
        public String error_description;
        public ErrorsObj errors;

        public static class ErrorsObj {
            /**
             * Request-level messages as an array of strings, e.g. ["email is invalid"].
             */
            public String[] request;
        }
    }
    
    /**
     * Same fields as GetUsersByIdResponse, but kept as its own type; one item per user in the
     * list.
     */
    static class GetUsersResponse {
        public boolean confirmed;
        // is the email confirmed
        public String email;
        // user email address
        public boolean guest;
        // is a guest user?
        public String id;
        // user id
        public RolesObj[] roles;

        /**
         * Ids are doubles here too, so 5 is read as 5.0.
         */
        public static class RolesObj {
            public double id;
            // role id
            public String name;
            // role name
        }
    }

    /**
     * The constructor sets only id and email. confirmed and guest stay false and roles stays null.
     */
    static class CreateUsersResponse {
        public boolean confirmed;
        public boolean guest;
        public RolesObj[] roles;
        public String id;
        public String email;

        public CreateUsersResponse(String id, String email) {
            this.id = id;
            this.email = email;
        }

        /**
         * The role id is a double, as in the other RolesObj types.
         */
        public static class RolesObj {
            public double id;
            // role id
            public String name;
        }
    }

    /**
     * Timestamps are kept as unparsed strings.
     */
    static class GetIdentitesByIdResponse {
        public String created_at;
        public String email;
        public boolean expires;
        public int id;
        // identity id
        public String provider;
        // the network used to create the identity
        public String raw_info;
        /**
         * scope is an array of strings here, while the roles APIs use scope objects.
         */
        public String[] scope;
        public String secret;
        public String uid;
        public String updated_at;
        public String user_id;
        /**
         * Reads false when the key is absent.
         */
        public boolean youtube_channel;
    }

    static class GetIdentitesResponse {
        public String created_at;
        public String email;
        public boolean expires;
        public int id;
        // identity id
        public String provider;
        // the network used to create the identity
        public String raw_info;
        // raw json returned from the social network
        public String[] scope;
        /**
         * Same fields as GetIdentitesByIdResponse.
         */
        public String secret;
        public String uid;
        public String updated_at;
        public String user_id;
        public boolean youtube_channel;
    }

    static class CreateIdentitesResponse {
        public String created_at;
        public String email;
        public boolean expires;
        public int id;
        // identity id
        public String provider;
        // the network used to create the identity
        public String raw_info;
        // raw json returned from the social network
        public String[] scope;
        /**
         * Same fields as the list and show identity responses.
         */
        public String secret;
        public String uid;
        public String updated_at;
        public String user_id;
        public boolean youtube_channel;
    }

    static class GetScopesByIdResponse {
        public int id;
        // scope's id
        public String name;
        // scopes name
    }

    /**
     * Ids here are ints, unlike the double ids in the user role objects.
     */
    static class GetScopesResponse {
        public int id;
        public String name;
    }

    static class CreateScopesResponse {
        public int id;
        public String name;
    }

    /**
     * Each role carries its scopes as objects with both an id and a name.
     */
    static class GetRolesByIdResponse {
        public int id;
        public String name;
        public ScopesObj[] scopes;

        public static class ScopesObj {
            public int id;
            public String name;
        }
    }

    static class GetRolesResponse {
        public int id;
        public String name;
        public ScopesObj[] scopes;

        public static class ScopesObj {
            public int id;
            public String name;
        }
    }

    static class CreateRolesResponse {
        public int id;
        public String name;
        public ScopesObj[] scopes;

        public static class ScopesObj {
            public int id;
            public String name;
        }
    }

    /**
     * When the key is absent from the reply, message is null.
     */
    static class CreatePasswordsResponse {
        public String message;

        public CreatePasswordsResponse(String message) {
            this.message = message;
        }
    }
    // </editor-fold>

    public class UserResponse {
        /**
         * Though not declared static, a class nested in an interface is implicitly public and
         * static, so it needs no outer instance.
         */
        public boolean confirmed;
        public String email;
        public boolean guest;
        public String id;
        public RoleObj[] roles;
        /**
         * Only this user type carries suspended; it reads false when the key is absent.
         */
        public boolean suspended;

        /**
         * Unlike the other user role types, this one has an int id and a description.
         */
        public static class RoleObj {
            public String description;
            public int id;
            public String name;
        }
    }
}
