package com.torterex.cloud.pendingCleanup.proxy.codegen;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

// Broadcast telemetry, coordinates and metadata
public interface PingpongService {

  /**
   * Holds the simple class name, "PingpongService".
   */
  static final String TAG = PingpongService.class.getSimpleName();

  // <editor-fold desc="Pingpong: POST /v1/coordinate">

  static class CreateCoordinateRequest {
    /**
     * The public field names are the JSON keys, e.g.
     * {"accelerometer":0.1,"altitude":12.5,"broadcast_id":9,"lat":1.5,"lng":2.5}.
     */
    public double accelerometer;
    public double altitude;
    /**
     * As a primitive, broadcast_id is always sent, as 0 when not set.
     */
    public int broadcast_id;
    public double lat;
    public double lng;
  }

  // POST /v1/coordinate
  @POST("/v1/coordinate")
  Response createCoordinate(@Body CreateCoordinateRequest body);

  //For asynchronous operation, declare the return type as Void, and Retrofit will execute
  // your HttpCall on an executor pool, and execute the callback on the ui thread.
  @POST("/v1/coordinate")
  void createCoordinate(@Body CreateCoordinateRequest body, Callback<Response> cb);

  // </editor-fold> Pingpong: POST /v1/coordinate

  // <editor-fold desc="Pingpong: POST /v1/telemetry">
  static class CreateTelemetryRequest {
    /**
     * Same fields and JSON keys as CreateCoordinateRequest, but posted to /v1/telemetry.
     */
    public double accelerometer;
    public double altitude;
    public int broadcast_id;
    public double lat;
    public double lng;
  }

  // POST /v1/telemetry
  @POST("/v1/telemetry")
  Response createTelemetry(@Body CreateTelemetryRequest body);

  //For asynchronous operation, declare the return type as Void, and Retrofit will execute your
  // HttpCall on an executor pool, and execute the callback on the ui thread.
  @POST("/v1/telemetry")
  void createTelemetry(@Body CreateTelemetryRequest body, Callback<Response> cb);
  // </editor-fold> Pingpong: POST /v1/telemetry


  // <editor-fold desc="Pingpong: GET /v1/broadcast_metadata/{id}">

  // GET /v1/broadcast_metadata/{id}
  @GET("/v1/broadcast_metadata/{id}")
  GetBroadcast_metadataByIdResponse getBroadcast_metadataById(
      @Path("id") int pId, @Path("mGoproUserId") int pGoproUserId);

  //For asynchronous operation, declare the return type as Void, and Retrofit will execute your
  // HttpCall on an executor pool, and execute the callback on the ui thread.
  @GET("/v1/broadcast_metadata/{id}")
  void getBroadcast_metadataById(
      @Path("id") int pId,
      @Path("mGoproUserId") int pGoproUserId,
      Callback<GetBroadcast_metadataByIdResponse> cb);
  // </editor-fold> Pingpong: GET /v1/broadcast_metadata/{id}

  // <editor-fold desc="Pingpong: GET /V1/telemetry">

  // GET /V1/telemetry
  @GET("/V1/telemetry")
  GetTelemetryV1Response getTelemetryV1(
      @Query("broadcast_id") int pBroadcast_id,
      @Query("last_id") int pLast_id);

  //For asynchronous operation, declare the return type as Void, and Retrofit will execute your
  // HttpCall on an executor pool, and execute the callback on the ui thread.
  @GET("/V1/telemetry")
  void getTelemetryV1(
      @Query("broadcast_id") int pBroadcast_id,
      @Query("last_id") int pLast_id,
      Callback<GetTelemetryV1Response> cb);
  // </editor-fold> Pingpong: GET /V1/telemetry

  // <editor-fold desc="Pingpong Responses">
  static class GetTelemetryV1Response {
    /**
     * Holds one reading. It is null when "telemetry" is absent from the reply.
     */
    public TelemetryObj telemetry;

    public static class TelemetryObj {
      public double accelerometer;
      // accelerometer value
      public double altitude;
      // altitude value
      public int broadcast_id;
      /**
       * lat and lng read 0.0 when absent, which is indistinguishable from a real zero.
       */
      public double lat;
      // latitude value
      public double lng;
      // longitude value
    }
  }

  /**
   * These keys are camelCase, unlike the snake_case keys elsewhere.
   */
  static class GetBroadcast_metadataByIdResponse {
    /**
     * Values are kept as strings and need parsing before any numeric or time use.
     */
    public String concurrentViewers;
    public String scheduledEndTime;
    public String scheduledStartTime;
  }

  // </editor-fold> Pingpong Responses
}
