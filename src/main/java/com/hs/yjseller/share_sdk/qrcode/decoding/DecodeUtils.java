/*
 * Holds one zxing MultiFormatReader per instance, with hints fixed in the constructor, and decodes
 * pictures with it. decodeWithUri loads a picture from a content Uri, optionally sampled down, and
 * passes it to decodeWithBitmap. decodeWithBitmap copies the pixels into an RGB luminance source
 * and tries the hybrid binarizer first, then the global histogram binarizer. The reader is shared
 * by all calls on an instance and is reset after each decode.
 */
package com.hs.yjseller.share_sdk.qrcode.decoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a code from a picture. The mode picks the formats: DECODE_MODE_QRCODE reads QR codes only,
 * any other mode every format zxing knows. Each decode returns the text, or null when none is found.
 */
public class DecodeUtils {
    public static final int DECODE_MODE_QRCODE = 10004;
    /**
     * Longest side a picture is scaled down to before decoding, when scaling is asked for.
     */
    private static final int MAX_SIDE = 1024;

    private final MultiFormatReader reader = new MultiFormatReader();

    public DecodeUtils(int mode) {
        // Only QR mode limits the formats; every mode asks for the harder search and reads text as
        // UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (mode == DECODE_MODE_QRCODE) {
            List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
            formats.add(BarcodeFormat.QR_CODE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    /**
     * @param scale scale the picture down to at most MAX_SIDE pixels a side while loading it
     */
    public String decodeWithUri(Context context, Uri uri, boolean scale) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (scale) {
                // A first pass reads only the size, so the full picture is not loaded just to
                // measure it.
                options.inJustDecodeBounds = true;
                InputStream in = context.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(in, null, options);
                in.close();
                int sample = 1;
                // Doubles the sample until the longest side fits: for 3000x2000, 3000 and then
                // 1500 are too large, so the sample ends at 4 and the picture decodes at about
                // 750x500.
                while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                    sample *= 2;
                }
                // New options clear inJustDecodeBounds, so the second pass loads the pixels.
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
            }
            // Opened again because the first pass has read the earlier stream.
            InputStream in = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            // Any load error leaves the bitmap null, and the method returns null.
            e.printStackTrace();
        }
        if (bitmap == null) {
            return null;
        }
        // Scaling already happened while loading, so no second scale is asked for.
        String result = decodeWithBitmap(bitmap, false);
        // This bitmap was made here, so it is recycled here; decodeWithBitmap leaves a caller's
        // bitmap alone.
        bitmap.recycle();
        return result;
    }

    /**
     * @param scale scale a larger picture down to at most MAX_SIDE pixels a side first
     */
    public String decodeWithBitmap(Bitmap bitmap, boolean scale) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap source = bitmap;
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale && longest > MAX_SIDE) {
            // Keeps the aspect ratio: 2048x1536 gives a ratio of 0.5 and becomes 1024x768.
            float ratio = (float) MAX_SIDE / longest;
            source = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                    Math.round(bitmap.getHeight() * ratio), true);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Only the scaled copy made here is recycled, after its pixels are copied.
        if (source != bitmap) {
            source.recycle();
        }
        LuminanceSource luminance = new RGBLuminanceSource(width, height, pixels);
        Result result = null;
        try {
            // decodeWithState uses the hints set in the constructor without setting them again.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(luminance)));
        } catch (Exception e) {
            try {
                // If the hybrid binarizer finds nothing, the histogram binarizer tries the same
                // pixels; if both fail, the result stays null.
                result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(luminance)));
            } catch (Exception ignored) {
            }
        } finally {
            // Runs after both tries, so the next call starts clean.
            reader.reset();
        }
        return result == null ? null : result.getText();
    }
}
