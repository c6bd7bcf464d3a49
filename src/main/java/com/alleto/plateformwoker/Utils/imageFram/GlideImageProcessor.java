/*
 * Loads an image URL into an ImageView with Glide, picking plain, circular or rounded display from
 * the corner value and showing the error drawable when loading fails.
 */
package com.alleto.plateformwoker.Utils.imageFram;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageProcessor implements IImageProccessor {

    private Context context;

    public GlideImageProcessor(Context context) {
        this.context = context;

    }


    /**
     * 参数corner是图片的圆角角度：corner为0时原样显示，corner为-1时显示为圆形，corner>0时显示为圆角。
     *
     * @param url
     * @param corner
     * @param imageView
     * @param error
     */
    @Override
    public void setImage( String url,int corner, ImageView imageView, int error) {
        // The thrown exception is caught at once and only logged, so a corner below -1, such as
        // -5, still reaches the rounded branch.
        if(corner< -1){
            try {
                throw new Exception("corner的值必须大于-1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(corner==0){
            Glide.with(context).load(url).error(error).into(imageView);
        }else if(corner==-1){
            Glide.with(context).load(url).error(error).transform(new GlideCircleTransform(context)).into(imageView);
        }else {
            Glide.with(context).load(url).error(error).transform(new GlideRoundTransform(this.context, corner)).into(imageView);
        }
    }

}
