/*
 * Describes a subscription REST API for Retrofit. The interface maps each HTTP call under
 * /v1/subscriptions to a method, and the nested classes are the request and response bodies
 * converted to and from JSON. Every endpoint appears twice: once as a blocking method that returns
 * the converted result, and once as a void method that hands the same result to a Callback.
 * Methods typed to return Response yield the raw HTTP response instead of a converted body.
 */
package com.torterex.cloud.pendingCleanup.proxy.codegen;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

/**
 * Retrofit builds the implementation at run time from the annotations. A value-returning method
 * runs on the caller's thread, while the Callback form runs asynchronously, so both overloads of a
 * pair must keep the same path and parameters.
 */
public interface SubscriptionsService
{
  /**
   * Simple name of the interface, usable as a log tag.
   */
  public final static String TAG = SubscriptionsService.class.getSimpleName();

  /**
   * Description: Create an email subscription
   */
  @POST("/v1/subscriptions/emails")
  public CreateEmailsSubscriptionsResponse createEmailsSubscriptions(
    @Body
    CreateEmailsSubscriptionsRequest parameter
  );

  /**
   * Description: Create an email subscription
   */
  @POST("/v1/subscriptions/emails")
  public void createEmailsSubscriptions(
    @Body
    CreateEmailsSubscriptionsRequest parameter,
    Callback<CreateEmailsSubscriptionsResponse> callback
  );

  /**
   * Description: Create subscription
   */
  @POST("/v1/subscriptions")
  public CreateSubscriptionsResponse createSubscriptions(
    @Body
    CreateSubscriptionsRequest parameter
  );

  /**
   * Description: Create subscription
   */
  @POST("/v1/subscriptions")
  public void createSubscriptions(
    @Body
    CreateSubscriptionsRequest parameter,
    Callback<CreateSubscriptionsResponse> callback
  );

  /**
   * Description: Delete a subscription
   */
  @DELETE("/v1/subscriptions/{id}")
  public Response deleteSubscriptionsById(
    @Path("id")
    DeleteSubscriptionsByIdRequest parameter
  );

  /**
   * Description: Delete a subscription
   */
  @DELETE("/v1/subscriptions/{id}")
  public void deleteSubscriptionsById(
    @Path("id")
    DeleteSubscriptionsByIdRequest parameter,
    Callback<Response> callback
  );

  /**
   * Description: Get a subscription list
   */
  @GET("/v1/subscriptions")
  public List<GetSubscriptionsResponse> getSubscriptions(
  );

  /**
   * Description: Get a subscription list
   */
  @GET("/v1/subscriptions")
  public void getSubscriptions(
    Callback<List<GetSubscriptionsResponse>> callback
  );

  /**
   * Description: Get a subscription
   */
  @GET("/v1/subscriptions/{id}")
  public GetSubscriptionsByIdResponse getSubscriptionsById(
    @Path("id")
    String path
  );

  /**
   * Description: Get a subscription
   */
  @GET("/v1/subscriptions/{id}")
  public void getSubscriptionsById(
    @Path("id")
    String path,
    Callback<GetSubscriptionsByIdResponse> callback
  );

  /**
   * Description: Update a subscription
   */
  @PUT("/v1/subscriptions/{id}")
  public Response updateSubscriptionsById(
    @Path("id")
    String path,
    @Body
    UpdateSubscriptionsByIdRequest parameter
  );

  /**
   * Description: Update a subscription
   */
  @PUT("/v1/subscriptions/{id}")
  public void updateSubscriptionsById(
    @Path("id")
    String path,
    @Body
    UpdateSubscriptionsByIdRequest parameter,
    Callback<Response> callback
  );

  /**
   * Result of an email subscription: success holds the outcome and errors groups a validation
   * message.
   */
  public static class CreateEmailsSubscriptionsResponse
  {
    public ErrorsObj errors;

    public static class ErrorsObj
    {
      public String validation;
    }

    public boolean success;
  }

  /**
   * The body's id is separate from the path value passed to updateSubscriptionsById, and nothing
   * here keeps the two equal.
   */
  public static class UpdateSubscriptionsByIdRequest
  {
    public String id;
    public SubscriptionObj subscription;

    /**
     * Has the same fields as CreateSubscriptionsRequest.SubscriptionObj but is a distinct type, so
     * an instance of one cannot be passed where the other is expected.
     */
    public static class SubscriptionObj
    {
      public String country;
      public String first_name;
      /**
       * As a primitive, subscription_status reads false when the JSON omits it, because Gson
       * leaves an absent field at its default.
       */
      public boolean subscription_status;
      public String leadsource;
      public String last_name;
      public String email;
    }
  }

  /**
   * One element of the top-level JSON array returned by getSubscriptions.
   */
  public static class GetSubscriptionsResponse
  {
    public String country;
    public String first_name;
    public boolean subscription_status;
    public String leadsource;
    public String last_name;
    public String email;
  }

  /**
   * Same shape as GetSubscriptionsResponse but a separate type, used only by the
   * single-subscription call.
   */
  public static class GetSubscriptionsByIdResponse
  {
    public String country;
    public String first_name;
    public boolean subscription_status;
    public String leadsource;
    public String last_name;
    public String email;
  }

  public static class CreateEmailsSubscriptionsRequest
  {
    public String email;
  }

  /**
   * The subscription fields are nested under a subscription key here, while
   * CreateSubscriptionsResponse returns them flat.
   */
  public static class CreateSubscriptionsRequest
  {
    public SubscriptionObj subscription;

    public static class SubscriptionObj
    {
      public String country;
      public String first_name;
      public boolean subscription_status;
      public String leadsource;
      public String last_name;
      public String email;
    }
  }

  public static class DeleteSubscriptionsByIdRequest
  {
    public String id;

    @Override
    public String toString()
    {
      return id;
    }
  }

  public static class CreateSubscriptionsResponse
  {
    public String country;
    public String first_name;
    public boolean subscription_status;
    public String leadsource;
    public String last_name;
    public String email;
  }
}
