/*
 * Requests the camera's media list with a fixed set of common fields plus any optional fields the
 * caller picks, and parses the reply into a MediaResponse whose items come from a pluggable
 * factory. The constructor turns each optional field enum into its short query token and keeps the
 * tokens in a set. execute merges that set with the common tokens, builds a "fields" query from
 * them and sends the request. The response handler then passes the body stream to the parser. T is
 * whatever the factory builds, and the newInstance methods fix it to GpCameraMediaWithFields
 * through DefaultFactory.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.torterex.common.GPTextUtil;
import com.torterex.wsdk.domain.camera.HttpResponse;
import com.torterex.wsdk.domain.camera.IHttpResponseHandler;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.media.model.GpCameraMedia;
import com.torterex.wsdk.domain.camera.operation.media.model.GpCameraMediaWithFields;
import com.torterex.wsdk.domain.camera.operation.media.model.ICameraMediaWithFieldsFactory;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.CameraMediaBooleanField;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.CameraMediaIntegerArrayField;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.CameraMediaIntegerField;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.ICameraMediaFieldEnum;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class GetCameraMediaWithFieldsCommand<T> extends CameraCommandBase<MediaResponse<T>> {

    /**
     * Holds the query tokens for the optional fields and is filled once in the constructor;
     * because it is a set, a field requested twice appears only once in the query.
     */
    private final HashSet<String> mFields = new HashSet<String> ();
    private final MediaListParserWithFields<T> mMediaListParser;
    private final ICameraMediaWithFieldsFactory<T> mFactory;
    /**
     * Reads mMediaListParser only when it is invoked, so it still works even though this
     * initializer runs before the constructor body assigns the parser.
     */
    private final IHttpResponseHandler<MediaResponse<T>> mResponseHandler = new IHttpResponseHandler<MediaResponse<T>>() {
        @Override
        public MediaResponse<T> handleResponse(InputStream in) {
            return mMediaListParser.parse(in);
        }
    };


    /**
     * The host is left as the positional format placeholder %1$s; this command only appends the
     * query and passes the string on.
     */
    private final static String GPCONTROL_URL = "http://%1$s:8080/gp/gpMediaList";

    /**
     * These tokens are requested on every call, whatever optional fields were chosen.
     */
    private static final List<String> FIELDS_COMMON = Arrays.asList("n", "mod", "ls", "s", "g", "b", "l", "t", "m", "cre");

    private static final  String GPCONTROL_BOOLEAN_CLIP_VALUE = "cl";
    private static final  String GPCONTROL_BOOLEAN_HAS_RAW_VALUE = "raw";
    private static final  String GPCONTROL_BOOLEAN_HAS_METADATA_VALUE = "mp";
    private static final  String GPCONTROL_BOOLEAN_UPLOADED_VALUE = "us";
    private static final  String GPCONTROL_BOOLEAN_EIS_VALUE = "eis";
    private static final  String GPCONTROL_BOOLEAN_TRANSCODE_VALUE = "tr";
    private static final  String GPCONTROL_BOOLEAN_HAS_PROTUNE_AUDDIO_VALUE = "pta";
    private static final  String GPCONTROL_BOOLEAN_WDR_VALUE = "wdr";
    /**
     * Token returned for any field type or constant that has no mapping below.
     */
    private static final  String GPCONTROL_UNKNOWN_VALUE = "";
    private static final  String GPCONTROL_INT_DURATION_VALUE = "dur";
    private static final  String GPCONTROL_INT_ARRAY_HILIGHT_VALUE = "hi";
    private static final  String GPCONTROL_INT_HILIGHT_COUNT_VALUE = "hc";
    /**
     * Builds the parser from the same factory, so parsed items come out as T. A varargs call with
     * a literal null arrives as a null array, which is swapped for an empty one so the loop adds
     * nothing. A null element inside the array maps to the empty token, because instanceof is
     * false for null.
     */
    public GetCameraMediaWithFieldsCommand(@NonNull ICameraMediaWithFieldsFactory<T> mediaFactory,
                                              @Nullable ICameraMediaFieldEnum... optionalFieldsToLoad) {

        mFactory = mediaFactory;
        mMediaListParser = new MediaListParserWithFields<> (mediaFactory);

        if (optionalFieldsToLoad == null) {
            optionalFieldsToLoad = new ICameraMediaFieldEnum[0];
        }

        for (ICameraMediaFieldEnum field : optionalFieldsToLoad) {
            mFields.add (getGpControlValue(field));
        }
    }

    /**
     * Passing an explicit empty array picks the varargs overload; a bare newInstance() call here
     * would resolve to this same method again.
     */
    public static GetCameraMediaWithFieldsCommand<GpCameraMediaWithFields> newInstance() {
        return newInstance(new ICameraMediaFieldEnum[] {});
    }
    
    public static GetCameraMediaWithFieldsCommand<GpCameraMediaWithFields> newInstance(@Nullable ICameraMediaFieldEnum... optionalFieldsToLoad) {
        return new GetCameraMediaWithFieldsCommand<> (new DefaultFactory(), optionalFieldsToLoad);
    }

    @Override
    public String getCommandKey() {
        return "GPCAMERA_MEDIA_LIST_V2";
    }

    @Override
    public CameraCommandResult<MediaResponse<T>> execute(GpControlHttpCommandSender sender) {
        HttpResponse<MediaResponse<T>> result;

        // Copies the common list so the shared constant is never changed, then adds the optional
        // tokens. For example, choosing Clip and Duration gives the ten common tokens plus "cl"
        // and "dur", twelve in all, joined with commas in the set's iteration order.
        HashSet<String> allFields = new HashSet<String>(FIELDS_COMMON);
        allFields.addAll(mFields);
        String url = GPCONTROL_URL + "?fields=" + GPTextUtil.join(allFields, ",");

        try {
            result = sender.send(url, 15000, 45000, mResponseHandler);

        } catch (IOException e) {
            // Turns an I/O failure into HttpResponse.FAIL so the result below is still built from
            // a code and a body instead of throwing.
            result = HttpResponse.FAIL;
        }

        // Integer division maps 200–299 to 2, so 200 and 204 count as success, while 304 (3) or a
        // negative code (0) do not; the parsed body is returned either way.
        return new CameraCommandResult<MediaResponse<T>> (result.getResponseCode()/100 == 2,
                result.getBody());

    }

    /**
     * Dispatches on the runtime type to the private overloads below. The casts are needed because
     * Java chooses an overload at compile time from the declared interface type. Any other type
     * gives the empty token.
     */
    static String getGpControlValue(ICameraMediaFieldEnum value) {
        String result;
        if (value instanceof CameraMediaBooleanField) {
            result = getGpControlValue((CameraMediaBooleanField)value);
        }
        else if (value instanceof CameraMediaIntegerField) {
            result = getGpControlValue((CameraMediaIntegerField)value);
        } else if (value instanceof CameraMediaIntegerArrayField) {
            result = getGpControlValue((CameraMediaIntegerArrayField)value);
        } else {
            result = "";
        }
        return result;
    }


    /**
     * Each boolean field constant maps to its own token; a constant without a case yields the
     * empty token.
     */
    private static String getGpControlValue(CameraMediaBooleanField value) {
        String result;
        switch (value) {
            case Clip :
                result = GPCONTROL_BOOLEAN_CLIP_VALUE;
                break;
            case WDR :
                result = GPCONTROL_BOOLEAN_WDR_VALUE;
                break;
            case HasRaw :
                result = GPCONTROL_BOOLEAN_HAS_RAW_VALUE;
                break;
            case HasMetadata :
                result = GPCONTROL_BOOLEAN_HAS_METADATA_VALUE;
                break;
            case Uploaded :
                result = GPCONTROL_BOOLEAN_UPLOADED_VALUE;
                break;
            case EIS :
                result = GPCONTROL_BOOLEAN_EIS_VALUE;
                break;
            case Transcode :
                result = GPCONTROL_BOOLEAN_TRANSCODE_VALUE;
                break;
            case HasProtuneAudio :
                result = GPCONTROL_BOOLEAN_HAS_PROTUNE_AUDDIO_VALUE;
                break;
            default :
                result = GPCONTROL_UNKNOWN_VALUE;
                break;
        }
        return result;
    }

    /**
     * Only HiLightCount and Duration have tokens; any other integer field yields the empty token.
     */
    private static String getGpControlValue(CameraMediaIntegerField value) {
        String result;
        switch (value) {
            case HiLightCount :
                result = GPCONTROL_INT_HILIGHT_COUNT_VALUE;
                break;
            case Duration :
                result = GPCONTROL_INT_DURATION_VALUE;
                break;
            default :
                result = GPCONTROL_UNKNOWN_VALUE;
                break;
        }
        return result;
    }

    private static String getGpControlValue(CameraMediaIntegerArrayField value) {
        String result;
        switch (value) {
            case HiLights :
                result = GPCONTROL_INT_ARRAY_HILIGHT_VALUE;
                break;
            default :
                result = GPCONTROL_UNKNOWN_VALUE;
                break;
        }
        return result;
    }

    /**
     * Hands the base media and the three optional-field maps, unchanged, to the
     * GpCameraMediaWithFields constructor.
     */
    static class DefaultFactory implements ICameraMediaWithFieldsFactory<GpCameraMediaWithFields> {
        @Override
        public GpCameraMediaWithFields createCameraMedia(GpCameraMedia media,
                                                         ArrayMap<CameraMediaBooleanField, Boolean> optionalBooleanFields,
                                                         ArrayMap<CameraMediaIntegerField, Integer> optionalIntegers,
                                                         ArrayMap<CameraMediaIntegerArrayField, Integer[]> optionalIntegerArrays) {

            return new GpCameraMediaWithFields(media, optionalBooleanFields, optionalIntegers, optionalIntegerArrays);
        }
    }



}
