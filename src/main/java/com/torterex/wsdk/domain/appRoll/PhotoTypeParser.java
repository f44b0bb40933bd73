/*
 * Reads a JSON object from a stream, finds the MakerNote string inside its exif object, and turns
 * the first byte of that hex string into a PhotoType. parse hands the type to a caller-supplied
 * factory and returns what the factory builds. It also stores the type so that getPhotoType can
 * read it afterwards; before any successful parse, getPhotoType returns null.
 */
package com.torterex.wsdk.domain.appRoll;

import android.annotation.SuppressLint;
import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class PhotoTypeParser
{
    /**
     * Lets each caller choose what object is built from the parsed type, so parse stays generic.
     */
    public interface MediaFactory<T>
    {
        T createMedia(PhotoType photoType);
    }

    @SuppressLint("NewApi")
    public <TData> TData parse(InputStream in, MediaFactory<TData> factory)
    {
        JsonReader reader = null;
        try
        {
            // Stays NONE when exif or MakerNote is absent.
            PhotoType photoType = PhotoType.NONE;
            reader = new JsonReader(new InputStreamReader(in));
            reader.beginObject();

            while (reader.hasNext())
            {
                String ExifNode = reader.nextName();

                if (KEY_EXIF.equals(ExifNode))
                {
                    reader.beginObject();
                    while (reader.hasNext())
                    {
                        String name = reader.nextName();
                        if (KEY_MAKER_NOTE.equals(name))
                        {
                            photoType = parseMakerNote(reader.nextString());
                        }
                        else
                        {
                            // Other exif entries are read only to move past them.
                            reader.nextString();
                        }
                    }
                    reader.endObject();
                }
                else
                {
                    // Top-level keys other than exif are skipped whole, nested values included.
                    reader.skipValue();
                }
            }
            reader.endObject();
            // Set only on success; an IOException leaves the previous value in place and parse
            // returns null.
            mPhotoType = photoType;
            return factory.createMedia(photoType);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    // Closing the reader also closes the caller's stream.
                    reader.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return null;
    }

    public enum PhotoType
    {
        NONE(0),
        NORMAL(13),
        PES(10),
        SPS(11),
        BURST(9);

        private final int mType;

        PhotoType(final int type)
        {
            mType = type;
        }

        public static PhotoType fromValue(int value)
        {
            for (PhotoType photoType : PhotoType.values())
            {
                if (photoType.getType() == value)
                {
                    return photoType;
                }
            }

            // Unknown numbers map to NONE rather than failing.
            return NONE;
        }

        public int getType()
        {
            return mType;
        }
    }

    public PhotoType getPhotoType()
    {
        return mPhotoType;
    }

    private PhotoType parseMakerNote(String makerNote)
    {
        byte[] byteArray = hexStringToByteArray(makerNote);
        // Byte 0 of decoded byteArray byte array contains PESTYPE.
        return PhotoType.fromValue(byteArray[0]);
    }

    private static byte[] hexStringToByteArray(String s)
    {
        int len = s.length();
        byte[] data = new byte[len / 2];

        for (int i = 0; i < len; i += 2)
        {
            // Each pair of hex digits becomes one byte, high digit first: "1a" gives 1*16+10 = 26.
            // Values above 127 wrap negative, so "ff" gives -1, which fromValue maps to NONE.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    private PhotoType mPhotoType;

    protected static final String KEY_MAKER_NOTE = "MakerNote";

    protected static final String KEY_EXIF = "exif";

    public static final String TAG = PhotoTypeParser.class.getSimpleName();
}
