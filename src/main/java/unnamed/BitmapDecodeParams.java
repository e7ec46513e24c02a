/*
 * Bundles what one bitmap decode needs: the model, cache key and tag strings, the decoder,
 * transformation, encoder and transcoder, the source data, a hardware flag and its own
 * BitmapFactory.Options. The constructor reads the decoder, data, hardware flag and decode options
 * from a DecodeOptions object. It copies those options field by field into a fresh Options, so
 * later edits to the object returned by getDecodingOptions do not reach this one. Reference fields
 * such as inBitmap and inTempStorage still point to the same objects. The copy helpers are split
 * by API level, so newer fields are touched only on devices that have them.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.os.Build;

public class BitmapDecodeParams {
    /**
     * Filled once in the constructor and returned as is by getDecodeOptions, so a caller who edits
     * the returned object changes this instance's settings.
     */
    public final BitmapFactory.Options decodeOptions;
    public final boolean allowHardware;
    public final Decoder decoder;
    public final Transformation transformation;
    public final String model;
    public final String cacheKey;
    public final Object data;
    public final String tag;
    public final Encoder encoder;
    public final Transcoder transcoder;


    /**
     * options must not be null, since the decoder, data, hardware flag and decoding options are
     * all read from it.
     */
    public BitmapDecodeParams(String model, String cacheKey, String tag,
                              Transformation transformations,
                              Encoder encoder, Transcoder transcoder,
                              DecodeOptions options){
        this.model = model;
        this.cacheKey = cacheKey;
        this.tag = tag;
        this.transformation = transformations;
        this.decoder = options.getDecoder();
        this.encoder = encoder;
        this.transcoder = transcoder;
        this.data = options.getData();
        this.allowHardware = options.isAllowHardware();
        decodeOptions = new BitmapFactory.Options();
        copyOptions(options.getDecodingOptions(), decodeOptions);
    }


    /**
     * Copies the decoding fields of one BitmapFactory Options object into another, including the
     * fields that only exist on newer API versions.
     */
    public final void copyOptions(BitmapFactory.Options src, BitmapFactory.Options dst) {
        dst.inDensity = src.inDensity;
        dst.inDither = src.inDither;
        dst.inInputShareable = src.inInputShareable;
        dst.inJustDecodeBounds = src.inJustDecodeBounds;
        dst.inPreferredConfig = src.inPreferredConfig;
        dst.inPurgeable = src.inPurgeable;
        dst.inSampleSize = src.inSampleSize;
        dst.inScaled = src.inScaled;
        dst.inScreenDensity = src.inScreenDensity;
        dst.inTargetDensity = src.inTargetDensity;
        dst.inTempStorage = src.inTempStorage;

        // inPreferQualityOverSpeed exists only from API 10, so older devices skip this copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            copyPreferQuality(src, dst);
        }

        // inBitmap and inMutable exist only from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            copyBitmapReuse(src, dst);
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public final void copyPreferQuality(BitmapFactory.Options src, BitmapFactory.Options dst) {
        dst.inPreferQualityOverSpeed = src.inPreferQualityOverSpeed;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void copyBitmapReuse(BitmapFactory.Options src, BitmapFactory.Options dst) {
        // The reuse bitmap is shared by reference, not duplicated.
        dst.inBitmap = src.inBitmap;
        dst.inMutable = src.inMutable;
    }

    public BitmapFactory.Options getDecodeOptions() {
        return decodeOptions;
    }

    public Transcoder getTranscoder() {
        return transcoder;
    }

    public Object getData() {
        return this.data;
    }

    public String getModel() {
        return model;
    }

    public Decoder getDecoder() {
        return decoder;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public Encoder getEncoder() {
        return encoder;
    }

    public boolean isAllowHardware() {
        return allowHardware;
    }

    public String getCacheKey() {
        return cacheKey;
    }
}
