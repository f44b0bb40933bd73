/*
 * Sends one part of a derivative's file over HTTP. The part's start offset in the file is computed
 * from its 1-based part number, the connection is configured from the part's upload authorization,
 * up to one part size of bytes is streamed out, and the response code decides between the complete
 * and error callbacks on the upload set's listener. A cancel flag, set by requestCancel, is
 * checked before starting and before each buffer written. Instances come from the nested Factory,
 * and each instance has its own flag.
 */
package com.torterex.cloud.adapter.mediaUploader;

import android.support.annotation.NonNull;

import com.torterex.cloud.adapter.mediaService.model.CloudUploadAuthorization;
import com.torterex.cloud.adapter.mediaUploader.model.DerivativeFile;
import com.torterex.cloud.adapter.mediaUploader.model.FilePart;
import com.torterex.cloud.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class FilePartUploader implements IFilePartUploader
{
    private static final String TAG = FilePartUploader.class.getSimpleName();
    private static final int BUFFER_SIZE = 64 * 1024;
    /**
     * Part numbers start at 1, so the offset is (part − 1) × partSize; for example part 3 with a
     * part size of 5,242,880 starts at byte 10,485,760.
     */
    private static final int OFFSET_TO_ZERO = 1;
    private static final int SUCCESS_RESPONSE = HttpURLConnection.HTTP_OK;

    private IConnectionFactory mConnectionFactory;
    /**
     * Atomic so that requestCancel from another thread is seen by the uploading thread; nothing in
     * this class clears it, so once it is set every later call on this instance throws
     * CancelException.
     */
    private AtomicBoolean mCancelRequested = new AtomicBoolean(false);

    /**
     * Private so that instances are created only through Factory.create.
     */
    private FilePartUploader(@NonNull IConnectionFactory connectionFactory)
    {
        mConnectionFactory = connectionFactory;
    }

    @Override
    public void uploadFilePart(@NonNull PartUploadSet uploadSet) throws CancelException
    {
        InputStream stream = null;
        OutputStream connectionStream = null;
        HttpURLConnection connection = null;
        try
        {
            // Checked before onUploadStart, so a part that is cancelled early never reports a
            // start and opens no file or connection.
            checkCancel();
            uploadSet.getListener().onUploadStart(uploadSet);
            FilePart filePart = uploadSet.getFilePart();
            DerivativeFile derivativeFile = filePart.getDerivativeFile();
            File file = derivativeFile.getFile();
            // The part number is widened to long before the multiply, so offsets above the int
            // range, such as part 500 of 5 MiB parts, do not overflow.
            long offset = (long) (filePart.getPart() - OFFSET_TO_ZERO) * derivativeFile.getPartSize();
            stream = prepareInputStream(file, offset);

            connection = prepareConnection(filePart.getAuthorization());
            connection.connect();
            connectionStream = connection.getOutputStream();

            transferBytes(stream, connectionStream, uploadSet);

            // Reading the response code completes the request after the body has been written.
            int responseCode = connection.getResponseCode();
            connection.disconnect();

            // Only HTTP 200 counts as success; any other status, including other 2xx codes, is
            // reported to the listener as an UploadURLException.
            if (responseCode == SUCCESS_RESPONSE)
            {
                uploadSet.getListener().onUploadComplete(uploadSet);
            }
            else
            {
                uploadSet.getListener().onUploadError(uploadSet, new UploadURLException());
            }
        }
        catch (IOException e)
        {
            // IO failures are reported to the listener and not rethrown, while a CancelException
            // passes on to the caller after the finally block closes the resources.
            uploadSet.getListener().onUploadError(uploadSet, e);
        }
        finally
        {
            StreamUtils.closeStreamIgnoringErrors(connectionStream);
            StreamUtils.closeStreamIgnoringErrors(stream);
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }

    @Override
    public void requestCancel()
    {
        mCancelRequested.set(true);
    }

    /**
     * Opens the whole file and skips to the part's start, so reading begins at that part's first
     * byte.
     */
    private FileInputStream prepareInputStream(File file, long offset) throws IOException
    {
        FileInputStream stream = new FileInputStream(file);
        stream.skip(offset);
        return stream;
    }

    /**
     * Enables a request body and disables caching, then applies the authorization's method and
     * each of its headers in list order.
     */
    private HttpURLConnection prepareConnection(CloudUploadAuthorization authorization) throws IOException
    {
        HttpURLConnection connection = mConnectionFactory.createConnection(authorization.getUrl());
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod(authorization.getMethod());
        for(Map.Entry<String, String> entry : authorization.getHeaders())
        {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        return connection;
    }

    private void transferBytes(InputStream stream, OutputStream output, PartUploadSet uploadSet) throws IOException, CancelException
    {
        try
        {
            int amountCopied = 0;
            int partSize = uploadSet.getFilePart().getDerivativeFile().getPartSize();
            int remainingAmountToCopy = partSize;
            int amountRead;
            byte[] byteBuffer = new byte[BUFFER_SIZE];
            // Stops at end of file, which gives a short final part, or once a full part has been
            // written; the read comes before the remaining-size check, so one buffer beyond the
            // part is read and then discarded.
            while((amountRead = stream.read(byteBuffer)) > 0 && remainingAmountToCopy > 0)
            {
                checkCancel();
                // Trims the last write to the part boundary; for example, with a part size of
                // 100,000 and 65,536-byte buffers, the first write is 65,536 bytes and the second
                // is 34,464.
                int amountWritten = Math.min(amountRead, remainingAmountToCopy);
                output.write(byteBuffer, 0, amountWritten);
                amountCopied += amountWritten;
                remainingAmountToCopy -= amountWritten;
                // Progress is the running total for this part out of partSize, not out of the
                // whole file.
                uploadSet.getListener().onUploadProgress(uploadSet, amountCopied, partSize);
            }
        }
        finally
        {
            // Flushes on every exit, including cancel and IO errors, before uploadFilePart's
            // finally block closes the stream.
            StreamUtils.flushStreamIgnoringErrors(output);
        }
    }

    private void checkCancel() throws CancelException
    {
        if(mCancelRequested.get())
        {
            throw new CancelException();
        }
    }

    /**
     * Each create call returns a new uploader with a fresh cancel flag, while all of them share
     * one connection factory.
     */
    public static class Factory implements IFactory
    {
        private IConnectionFactory mConnectionFactory;

        public Factory(@NonNull IConnectionFactory connectionFactory)
        {
            this.mConnectionFactory = connectionFactory;
        }

        @Override
        public FilePartUploader create()
        {
            return new FilePartUploader(mConnectionFactory);
        }
    }
}
