/*
 * Builds a single shared instance lazily on the first obtain call and passes each setImage call
 * unchanged to the processor made at that time. The constructor is private, so obtain is the only
 * way in.
 */
package com.alleto.plateformwoker.Utils.imageFram;

import android.widget.ImageView;

import com.alleto.plateformwoker.MyApplication;

/**
 * The app's one image loader, backed by Glide through GlideImageProcessor with the application
 * context.
 */
public class ImageHelper implements IImageProccessor {

    private static ImageHelper instance;
    private IImageProccessor processor;

    private ImageHelper() {
        processor = new GlideImageProcessor(MyApplication.getInstance());
    }

    /**
     * synchronized, so two threads making the first call together cannot each build an instance.
     */
    public static synchronized ImageHelper obtain() {
        if (instance == null) {
            instance = new ImageHelper();
        }
        return instance;
    }

    @Override
    public void setImage(String url, int corner, ImageView imageView, int error) {
        processor.setImage(url, corner, imageView, error);
    }
}
