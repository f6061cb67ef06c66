package com.alnemex.zx.metome.network;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit converter backed by fastjson: a response body is parsed into the interface method's
 * full generic return type (e.g. DataResponse&lt;SquareDataResults&gt;), bean field names being the
 * JSON keys; request bodies are written as JSON.
 */
public class JsonConvert implements Converter {

    private static final String MIME_TYPE = "application/json; charset=UTF-8";
    private static final String DEFAULT_CHARSET = "UTF-8";

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        String charset = DEFAULT_CHARSET;
        // The charset comes from the body's MIME type. It is UTF-8 when there is no type or the
        // type names no charset.
        if (body.mimeType() != null) {
            charset = MimeUtil.parseCharset(body.mimeType(), DEFAULT_CHARSET);
        }
        InputStream in = null;
        try {
            in = body.in();
            // The whole body is read into memory before parsing.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            String text = new String(out.toByteArray(), Charset.forName(charset));
            // Passing the full generic Type lets fastjson build the nested result bean. A raw
            // Class would lose the type argument.
            return JSON.parseObject(text, type);
        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (RuntimeException e) {
            // fastjson reports malformed or mismatching JSON with unchecked exceptions.
            throw new ConversionException(e);
        } finally {
            // A failure to close is ignored, since the result or exception is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        // Bodies are always UTF-8 JSON, and the MIME type says so.
        return new TypedByteArray(MIME_TYPE, JSON.toJSONString(object).getBytes(Charset.forName(DEFAULT_CHARSET)));
    }
}
