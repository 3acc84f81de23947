package com.telvavan.sdk;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class DecodeGzip {
    public DecodeGzip() {
    }

    /**
     * Decompresses gzip bytes and reads them as text in the platform default charset. Each line
     * gets "\n", so "a\r\nb" comes out as "a\nb\n". A corrupt or cut-off body is logged and
     * thrown, so the request fails instead of passing on part of the text.
     */
    static public String decodeGZip(byte[] bytesToDecode) throws Exception {

        InputStreamReader streamReader = null;
        ByteArrayInputStream byteStream = null;
        GZIPInputStream stream = null;
        BufferedReader bReader = null;

        StringBuilder builder = new StringBuilder();
        try {
            byteStream = new ByteArrayInputStream(bytesToDecode);
            stream = new GZIPInputStream(byteStream);
            streamReader = new InputStreamReader(stream);
            bReader = new BufferedReader(streamReader);
            String readed = "";
            while ((readed = bReader.readLine()) != null) {
                builder.append(readed + "\n");
            }
            byteStream.close();
            stream.close();
            streamReader.close();
            bReader.close();
        } catch (Exception e) {
            Log.e("DecodeGzip", "DecodeGzip");
            throw e;
        } finally {
            // Closing a stream that is already closed does nothing, so this is harmless after the
            // closes in the try block.
            try {
                if (byteStream != null) {
                    byteStream.close();
                }
                if (stream != null) {
                    stream.close();
                }
                if (streamReader != null) {
                    streamReader.close();
                }
                if (bReader != null) {
                    bReader.close();
                }
            } catch (Exception e) {
                Log.e("DecodeGzip", "DecodeGzip");
            }
        }
        return builder.toString();
    }

}
