/*
 * Uploads one numbered part of a file to an existing upload as a multipart POST. Both a blocking
 * method and a callback method are declared for it.
 */
package com.torterex.cloud.pendingCleanup.proxy;

import com.torterex.cloud.domain.exceptions.UnauthorizedException;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

public interface UploadService {

    /**
     * The upload id fills the path, and the part number and file go as separate multipart parts.
     * Upload "u1", part 3 posts to `/v1/uploads/u1/parts`.
     */
    @Multipart
    @POST("/v1/uploads/{upload_id}/parts")
    UploadService.UploadPostResponse getPartsByUploadsUpload_id(
            @Path("upload_id") String upload_id,
            @Part("part_number") int partNumber,
            @Part("file") TypedFile file) throws UnauthorizedException;

    @Multipart
    @POST("/v1/uploads/{upload_id}/parts")
    void getPartsByUploadsUpload_id(@Path("upload_id") String upload_id,
            @Part("part_number") int partNumber,
            @Part("file") TypedFile file,
            Callback<UploadService.UploadPostResponse> callback) throws UnauthorizedException;

    /**
     * Response body for a posted part; its fields hold the ids, file size and part number.
     */
    static class UploadPostResponse {
        public int id;
        public String upload_id;
        public int file_size;
        public int part_number;
    }
}
