/*
 * Parses a camera media list JSON stream into media items plus a storage id. doParse treats the
 * whole stream as one storage object and passes it to parseStorageObject. That method walks the
 * media directories and hands each directory's file array to parseThumbnails, where one shared
 * builder is reset, filled from a file object and built into items. Subclasses change the
 * behaviour through the hooks for unknown top-level keys, extra file keys and unsupported flags.
 * MediaListExParser reuses parseStorageObject to read an array of storage objects.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import android.util.JsonReader;

import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.ICameraMediaFieldEnum;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class MediaListParser<TCameraMedia> extends MediaListParserBase<TCameraMedia>
{
    /**
     * IOExceptions are printed, not thrown. The response can therefore hold an empty id and only
     * the items parsed before the failure.
     */
    protected MediaResponse<TCameraMedia> doParse(InputStream mediaListInputStream, MediaListParserBase.BuilderBase<TCameraMedia> builder)
    {
        ArrayList<TCameraMedia> result = new ArrayList<TCameraMedia>();
        String sdCardGuid = "";

        JsonReader reader = null;
        try {
            reader = new JsonReader(new InputStreamReader(mediaListInputStream));

            // entire stream is the storage object
            sdCardGuid = parseStorageObject(reader, result, builder);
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
                sdCardGuid,
                result,
                getUnsupportedFlags());
    }

    /**
     * Reads one storage object, appends its items to result and returns its "id" value, or an
     * empty string if the key is absent. Inside each directory object the "d" key must come before
     * "fs", because the directory is held in a local when "fs" is read. Files under an earlier
     * "fs" get a null directory.
     */
    protected String parseStorageObject(JsonReader reader, ArrayList<TCameraMedia> result, BuilderBase<TCameraMedia> builder) throws IOException
    {
        String sdCardGuid = "";

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            if ("media".equals(name)) {
                // process media array
                reader.beginArray();
                while (reader.hasNext()) {
                    // Reset fields which need to be reset for each directory
                    String directory = null;

                    // Process fields inside a directory object
                    reader.beginObject();
                    while(reader.hasNext()){
                        String str = reader.nextName();

                        if("d".equals(str))
                            directory = reader.nextString();
                        else if("fs".equals(str))
                            result.addAll(parseThumbnails(reader, directory, builder));
                        else
                            reader.skipValue();

                    }
                    reader.endObject();
                }
                reader.endArray();
            }
            else if ("id".equals(name)) {
                sdCardGuid = reader.nextString();
            }
            else {

                // The hook returns true only after it has consumed the value itself. Otherwise the
                // value is skipped, which keeps the reader on the next name.
                if (!handleUnknownTopLevelField(name, reader)) {
                    reader.skipValue();
                }
            }
        }
        reader.endObject();

        return sdCardGuid;
    }

    /**
     * By default no field is reported as unsupported. A new list is created on each call and
     * passed into the MediaResponse.
     */
    protected List<ICameraMediaFieldEnum> getUnsupportedFlags()
    {
        return new ArrayList<>();
    }

    /**
     * Subclass hook for top-level keys other than "media" and "id". An override that returns true
     * must read exactly that key's value.
     */
    protected boolean handleUnknownTopLevelField(String jsonName, JsonReader reader) throws IOException
    {
        return false;
    }

    /**
     * Subclass hook for file-object keys not handled in parseThumbnails. It follows the same
     * contract: return true only after consuming the value.
     */
    protected boolean handleOptionalField(String jsonName, JsonReader reader, BuilderBase<TCameraMedia> builder) throws IOException
    {
        return false;
    }

    /**
     * Returns the items of one "fs" array, each given the directory passed in, which may be null.
     */
    private ArrayList<TCameraMedia> parseThumbnails(JsonReader reader, String directory, BuilderBase<TCameraMedia> builder)
    {

        ArrayList<TCameraMedia> result = new ArrayList<TCameraMedia>();

        try {
            reader.beginArray();
            while (reader.hasNext()) {
                // Process fields inside FS array (i.e. Thumbnails)
                reader.beginObject();

                // The builder is shared across all files, so it is reset first. Without the reset,
                // values such as the missing group numbers added for the previous file would carry
                // into this one.
                builder.reset();
                builder.setDirectory(directory);

                while (reader.hasNext()) {
                    String fileInnerName = reader.nextName();
                    if ("n".equals(fileInnerName)) {
                        String filename = reader.nextString();
                        // The type is first derived from the filename, and a later "t" key may
                        // override it.
                        builder.setFilename(filename)
                        .setType(parseMediaTypeFromFilename(filename));
                    }
                    else if ("t".equals(fileInnerName)) {
                        // A "t" value that maps to 0 leaves the current type unchanged. If "t"
                        // comes before "n", the filename-derived type that "n" sets then replaces
                        // it.
                        int type = parseMediaTypeFromJsonValue(reader.nextString());
                        if (type != 0) {
                            builder.setType(type);
                        }
                    }
                    else if ("g".equals(fileInnerName)) {
                        builder.setGroupId(reader.nextInt());
                    }
                    else if ("b".equals(fileInnerName)) {
                        builder.setFirstGroupNumber(reader.nextInt());
                    }
                    else if ("l".equals(fileInnerName)) {
                        builder.setLastGroupNumber(reader.nextInt());
                    }
                    else if ("m".equals(fileInnerName)) {
                        // Each number in the "m" array is added to the builder as a missing group
                        // number.
                        reader.beginArray();
                        while (reader.hasNext()) {
                            builder.addMissingGroupNumber(reader.nextInt());
                        }
                        reader.endArray();
                    }
                    else if ("s".equals(fileInnerName)) {
                        builder.setFileSize(reader.nextLong());
                    }
                    else if ("mod".equals(fileInnerName)) {
                        // If the value cannot be read as a long, the NumberFormatException is
                        // caught and the value is consumed as a string. The modified time then
                        // stays as it was after the reset.
                        try {
                            builder.setModified(reader.nextLong());
                        }
                        catch (NumberFormatException e) {
                            reader.nextString(); // this will consume value, so we could move to next name.
                        }
                    }
                    else if ("cre".equals(fileInnerName)) {
                        try {
                            builder.setCreated(reader.nextLong());
                        }
                        catch (NumberFormatException e) {
                            reader.nextString(); // this will consume value, so we could move to next name.
                        }
                    }
                    else if ("ls".equals(fileInnerName) || "glrv".equals(fileInnerName)) {
                        // "ls" and "glrv" both carry the low-res size. Only a positive size marks
                        // a low-res file as present, so a value of 0 leaves the builder's low-res
                        // fields as they were after the reset.
                        int sizeLowRes = reader.nextInt();
                        if (sizeLowRes > 0) {
                            builder.setLrvExists(true);
                            builder.setFileSizeLowRes(sizeLowRes);
                        }
                    }
                    else if (!handleOptionalField(fileInnerName, reader, builder)) {
                        reader.skipValue();
                    }
                }
                reader.endObject();

                // Add the builder item(s) to the list
                result.addAll(builder.build());
            }
            reader.endArray();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

}
