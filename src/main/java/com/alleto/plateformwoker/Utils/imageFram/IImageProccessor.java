/*
 * Contract for loading a URL into an ImageView with a corner style and error image.
 */
package com.alleto.plateformwoker.Utils.imageFram;

import android.widget.ImageView;

public interface IImageProccessor {

    void setImage(String url,int corner,
                  ImageView imageView,
                  int error);

}
