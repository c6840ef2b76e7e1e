/*
 * Builds Glide request options for cropped or fitted images, optionally with rounded corners.
 * Below Lollipop, the card corner radius is read from the application's resources.
 */
package com.dramemex.glide;

import android.os.Build;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dramemex.WiseApplication;
import com.dramemex.common.R;

public class RequestOptionsUtils
{
    @NonNull public static RequestOptions centerCrop()
    {
        return new RequestOptions().centerCrop();
    }

    @NonNull public static RequestOptions fitCenter()
    {
        return new RequestOptions().fitCenter();
    }

    @NonNull
    public static RequestOptions roundedCardCenterCrop(@NonNull RoundedCornersTransformation.CornerType cornerType)
    {
        // From Lollipop on, the image is only center-cropped with no rounding; older versions get
        // the bitmap corners cut with the cardview_default_radius dimension.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            return centerCrop();
        }
        else
        {
            return roundedCenterCrop(WiseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.cardview_default_radius), cornerType);
        }
    }

    @NonNull
    public static RequestOptions roundedCenterCrop(int cornerRadiusPx, @NonNull RoundedCornersTransformation.CornerType corners)
    {
        // MultiTransformation applies its parts in order, so the image is cropped to the target
        // size first and the corners are then rounded on the cropped result.
        return new RequestOptions() .transform(new MultiTransformation(new CenterCrop(),
                                                                       new RoundedCornersTransformation(cornerRadiusPx, 0, corners)));
    }
}
