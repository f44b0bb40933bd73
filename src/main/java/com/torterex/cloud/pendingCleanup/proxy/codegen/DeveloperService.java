/*
 * Declares the Retrofit 1 API for services and their endpoints under /v1/services, with create,
 * list, read, update and delete for both. Nested classes mirror the JSON request and response
 * bodies. Each operation is declared twice: a blocking form that returns the decoded body or a raw
 * Response, and a void form that passes the result to a Callback. Retrofit builds the
 * implementation from this interface, and the interface holds no state. The two delete operations
 * use the custom DELETE_WITH_BODY annotation and send a body, and the updates and deletes take ids
 * both as path arguments and inside their body objects.
 */
package com.torterex.cloud.pendingCleanup.proxy.codegen;

import java.util.List;

import com.torterex.cloud.proxy.customAnnotations.DELETE_WITH_BODY;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

/**
 * Interface to be used to make Retrofit web requests
 */
public interface DeveloperService {
    /**
     * Holds the interface's simple name, "DeveloperService", set at class load; as an interface
     * field it is implicitly static and final, and Retrofit ignores it because it is not a method.
     */
    public final static String TAG = DeveloperService.class.getSimpleName();
    
    // Begin object definitions. Does NOT define method
    class GetEndpointsByIdByServicesService_idResponse {
        /**
         * Response of the single-endpoint GET; Retrofit's converter fills these public fields from
         * the body, so with a name-matching converter such as Gson each field name must equal its
         * JSON key, and a renamed field is simply left unset.
         */
        public String uri;
        public String title;
        public int id;
        public String action;
        public String http_verb;
        /**
         * data is read as a nested object holding a title; it stays null when the body has no data
         * key or holds null there.
         */
        public DataObj data;
        /**
         * created_at and updated_at are declared int, so the body must carry whole numbers within
         * int range, and a missing key leaves 0, which looks the same as a real zero.
         */
        public int created_at;
        public int updated_at;
    
        public static class DataObj {
            public String title;
        }
    }
    
    class CreateEndpointsByServicesService_idResponse {
        /**
         * The create reply wraps the new endpoint under endpoint, and only its int id is read from
         * it.
         */
        public EndpointObj endpoint;
    
        public static class EndpointObj {
            public int id;
        }
    }
    
    /**
     * Element type of the endpoint list call; it has the same fields as
     * GetEndpointsByIdByServicesService_idResponse but is a separate class, so the two cannot be
     * assigned to each other and a field added to one must be added to the other by hand.
     */
    class GetEndpointsByServicesService_idResponse {
        public String uri;
        public String title;
        public int id;
        public String action;
        public String http_verb;
        public DataObj data;
        public int created_at;
        public int updated_at;
    
        public static class DataObj {
            public String title;
        }
    }
    
    /**
     * Result of reading one service by id; GetServicesResponse below has the same fields and is
     * the element type of the list call.
     */
    class GetServicesByIdResponse {
        public String base_path;
        public String description;
        public String name;
        public int id;
        public int created_at;
        public int updated_at;
    }
    
    class CreateServicesResponse {
        /**
         * The create call's reply wraps the new service under service, and only its int id is
         * read.
         */
        public ServiceObj service;
    
        public static class ServiceObj {
            public int id;
        }
    }
    
    class GetServicesResponse {
        public String base_path;
        public String description;
        public String name;
        public int id;
        public int created_at;
        public int updated_at;
    }
    
    /**
     * Body for the endpoint delete; the method also takes serviceId and id as path arguments and
     * nothing copies them in here, so the caller fills service_id and id itself, or the path and
     * body name different records.
     */
    class DeleteEndpointsByIdByServicesService_idRequest {
        public int service_id;
        public int id;
    }
    
    class UpdateEndpointsByIdByServicesService_idRequest {
        public int service_id;
        public int id;
        /**
         * endpoint carries the changed values, and name is the only field it can send.
         */
        public EndpointObj endpoint;
    
        public static class EndpointObj {
            public String name;
        }
    }
    
    class CreateEndpointsByServicesService_idRequest {
        public int service_id;
        /**
         * service_id repeats the serviceId path argument and is filled by the caller; the new
         * endpoint's fields go under endpoint.
         */
        public EndpointObj endpoint;
    
        public static class EndpointObj {
            public String title;
            public String http_verb;
            public String uri;
            public String action;
            /**
             * data is sent as a string, whereas the endpoint responses decode data as an object
             * with a title.
             */
            public String data;
        }
    }
    
    class DeleteServicesByService_idRequest {
        /**
         * The delete path calls its id {service_id} while this body field is id; nothing links the
         * two, so the caller sets this to match the serviceId argument.
         */
        public int id;
    }
    
    class UpdateServicesByIdRequest {
        public int id;
        /**
         * id repeats the id path argument of updateServicesById, and service holds the new name.
         */
        public ServiceObj service;
    
        public static class ServiceObj {
            public String name;
        }
    }
    
    class CreateServicesRequest {
        /**
         * Body for creating a service, with name, description and base_path under service; the
         * reply, CreateServicesResponse, carries only the new id.
         */
        public ServiceObj service;
    
        public static class ServiceObj {
            public String name;
            public String description;
            public String base_path;
        }
    }
    
    
    // End object definitions
    // Begin methods definitions. Add as many methods as you need from Restful

    // GET /v1/services/{service_id}/endpoints/{id}
    @GET("/v1/services/{service_id}/endpoints/{id}")
    public GetEndpointsByIdByServicesService_idResponse getEndpointsByIdByServicesService_id(@Path("service_id") int serviceId, @Path("id") int id);

    // GET /v1/services/{service_id}/endpoints/{id}
    @GET("/v1/services/{service_id}/endpoints/{id}")
    public void getEndpointsByIdByServicesService_id(@Path("service_id") int serviceId, @Path("id") int id, Callback<GetEndpointsByIdByServicesService_idResponse> cb);

    // POST /v1/services/{service_id}/endpoints
    @POST("/v1/services/{service_id}/endpoints")
    public CreateEndpointsByServicesService_idResponse createEndpointsByServicesService_id(@Path("service_id") int serviceId, @Body CreateEndpointsByServicesService_idRequest data);

    // POST /v1/services/{service_id}/endpoints
    @POST("/v1/services/{service_id}/endpoints")
    public void createEndpointsByServicesService_id(@Path("service_id") int serviceId, @Body CreateEndpointsByServicesService_idRequest data, Callback<CreateEndpointsByServicesService_idResponse> cb);

    // GET /v1/services/{service_id}/endpoints
    @GET("/v1/services/{service_id}/endpoints")
    public List<GetEndpointsByServicesService_idResponse> getEndpointsByServicesService_id(@Path("service_id") int serviceId);

    // GET /v1/services/{service_id}/endpoints
    @GET("/v1/services/{service_id}/endpoints")
    public void getEndpointsByServicesService_id(@Path("service_id") int serviceId, Callback<List<GetEndpointsByServicesService_idResponse>> cb);

    // GET /v1/services/{id}
    @GET("/v1/services/{id}")
    public GetServicesByIdResponse getServicesById(@Path("id") int id);

    // GET /v1/services/{id}
    @GET("/v1/services/{id}")
    public void getServicesById(@Path("id") int id, Callback<GetServicesByIdResponse> cb);

    // POST /v1/services
    @POST("/v1/services")
    public CreateServicesResponse createServices(@Body CreateServicesRequest data);

    // POST /v1/services
    @POST("/v1/services")
    public void createServices(@Body CreateServicesRequest data, Callback<CreateServicesResponse> cb);

    // GET /v1/services
    @GET("/v1/services")
    public List<GetServicesResponse> getServices();

    // GET /v1/services
    @GET("/v1/services")
    public void getServices(Callback<List<GetServicesResponse>> cb);

    // DELETE /v1/services/{service_id}/endpoints/{id}
    @DELETE_WITH_BODY("/v1/services/{service_id}/endpoints/{id}")
    public Response deleteEndpointsByIdByServicesService_id(@Path("service_id") int serviceId, @Path("id") int id, @Body DeleteEndpointsByIdByServicesService_idRequest data);

    // DELETE /v1/services/{service_id}/endpoints/{id}
    @DELETE_WITH_BODY("/v1/services/{service_id}/endpoints/{id}")
    public void deleteEndpointsByIdByServicesService_id(@Path("service_id") int serviceId, @Path("id") int id, @Body DeleteEndpointsByIdByServicesService_idRequest data, Callback<Response> cb);

    // PUT /v1/services/{service_id}/endpoints/{id}
    @PUT("/v1/services/{service_id}/endpoints/{id}")
    public Response updateEndpointsByIdByServicesService_id(@Path("service_id") int serviceId, @Path("id") int id, @Body UpdateEndpointsByIdByServicesService_idRequest data);

    // PUT /v1/services/{service_id}/endpoints/{id}
    @PUT("/v1/services/{service_id}/endpoints/{id}")
    public void updateEndpointsByIdByServicesService_id(@Path("service_id") int serviceId, @Path("id") int id, @Body UpdateEndpointsByIdByServicesService_idRequest data, Callback<Response> cb);

    // DELETE /v1/services/{service_id}
    @DELETE_WITH_BODY("/v1/services/{service_id}")
    public Response deleteServicesByService_id(@Path("service_id") int serviceId, @Body DeleteServicesByService_idRequest data);

    // DELETE /v1/services/{service_id}
    @DELETE_WITH_BODY("/v1/services/{service_id}")
    public void deleteServicesByService_id(@Path("service_id") int serviceId, @Body DeleteServicesByService_idRequest data, Callback<Response> cb);

    // PUT /v1/services/{id}
    @PUT("/v1/services/{id}")
    public Response updateServicesById(@Path("id") int id, @Body UpdateServicesByIdRequest data);

    // PUT /v1/services/{id}
    @PUT("/v1/services/{id}")
    public void updateServicesById(@Path("id") int id, @Body UpdateServicesByIdRequest data, Callback<Response> cb);

}
