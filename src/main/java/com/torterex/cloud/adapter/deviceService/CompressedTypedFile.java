package com.torterex.cloud.adapter.deviceService;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import retrofit.mime.TypedFile;

/** TypedFile extension that compresses the contents of the file before adding to the output stream */
public class CompressedTypedFile extends TypedFile {

    public static final String TAG = CompressedTypedFile.class.getSimpleName();
    private static final int BUFFER_SIZE = 4096;

    private long mCompressedLength;

    /**
     * Constructs a CompressedTypedFile instance
     * @param mimeType The mime type to apply to the file
     * @param file The file to compress and upload
     */
    public CompressedTypedFile(String mimeType, File file) {
        super(mimeType, file);
    }

    @Override
    public String fileName() {
        // The suffix is also used as the archive entry name in writeTo, so both names always
        // match.
        return super.fileName() + ".gz";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        BufferedInputStream bufferedIn = null;
        try {
            bufferedIn = new BufferedInputStream(new FileInputStream(file()), BUFFER_SIZE);
            // The caller owns out, so this wrapper is finished rather than closed, which leaves
            // out open for the caller.
            ZipOutputStream zos = new ZipOutputStream(out);

            ZipEntry entry = new ZipEntry(fileName());
            zos.putNextEntry(entry);

            byte [] readBuffer = new byte[BUFFER_SIZE];
            int bytesIn = 0;
            while ((bytesIn = bufferedIn.read(readBuffer, 0, BUFFER_SIZE)) > 0) {
                zos.write(readBuffer, 0, bytesIn);
            }
            // Flush the remaining compressed data and the archive directory without closing out
            zos.finish();

        } catch (IOException e) {
            // Read and write errors are logged and rethrown so the caller learns of the failure.
            Log.e(TAG, "Exception compressing file", e);
            throw e;
        } finally {
            closeStreamIgnoringException(bufferedIn);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long length() {
        // Zero means the size has not been computed yet. The result is cached, so the file is
        // compressed only once for sizing and once more for the upload.
        if (mCompressedLength == 0) {
            // We don't really know the compressed file size without actually writing (compressing)
            // the file first. To accomplish this, we'll call the writeTo method with a dummy
            // output stream that just counts the number of bytes written
            mCompressedLength = calculateCompressedSize();
        }

        return mCompressedLength;
    }

    /**
     * Runs the full compression into a byte counter. The size therefore includes entry headers and
     * the archive directory, not just the deflated data.
     */
    private long calculateCompressedSize() {
        CountingNullOutputStream nullOutputStream = new CountingNullOutputStream();
        try {
            writeTo(nullOutputStream);
        } catch (IOException e) {
            throw new RuntimeException("Unable to calculate compressed file size", e);
        }

        return nullOutputStream.getBytesWritten();
    }

    private void closeStreamIgnoringException(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // ignore and move on
            }
        }
    }

    /**
     * Only write(int) is overridden. The inherited array writes pass every byte through it, so the
     * count stays exact, at the cost of one call per byte.
     */
    private class CountingNullOutputStream extends OutputStream {

        private long mBytesWritten;

        public CountingNullOutputStream() {
            mBytesWritten = 0;
        }

        @Override
        public void write(int i) throws IOException {
            mBytesWritten++;
        }

        public long getBytesWritten() {
            return mBytesWritten;
        }
    }
}
