/*
 * Parses the extended media list, a JSON array of storage objects, by running the inherited
 * parseStorageObject on each element. Items from every storage object go into one shared list.
 * Each storage id is appended to a second list in array order, so the id list has one entry per
 * storage object, with an empty string where the object has no "id".
 */
package com.torterex.wsdk.domain.camera.operation.media;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Extension of MediaListParser for the extended media list format, an array of storage objects.
 */
class MediaListExParser<TCameraMedia> extends MediaListParser<TCameraMedia> 
{
    @Override
    protected MediaResponse<TCameraMedia> doParse(InputStream mediaListInputStream, MediaListParserBase.BuilderBase<TCameraMedia> builder) {
        ArrayList<TCameraMedia> cameraMediaList = new ArrayList<TCameraMedia>();
        ArrayList<String> sdCardGuidList = new ArrayList<String>();

        JsonReader reader = null;
        try {
            reader = new JsonReader(new InputStreamReader(mediaListInputStream));

            reader.beginArray();
            while (reader.hasNext()) {
                // All storage objects feed the same cameraMediaList, so the response does not
                // record which storage each item came from.
                String id = parseStorageObject(reader, cameraMediaList, builder);
                sdCardGuidList.add(id);
            }
            reader.endArray();

        }
        catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return new MediaResponse<TCameraMedia>(
                sdCardGuidList,
                cameraMediaList,
                getUnsupportedFlags());
    }
}
