/*
 * Stand-in for the materialhelptutorial library's TutorialItem: one slide of the tutorial, given
 * as resource ids (title and text strings, background colour, image drawable).
 */
package za.co.riggaroo.materialhelptutorial;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class TutorialItem implements Parcelable {
    @StringRes private final int titleText;
    @StringRes private final int subTitleText;
    @ColorRes private final int backgroundColor;
    @DrawableRes private final int image;

    public TutorialItem(@StringRes int titleText, @StringRes int subTitleText,
                        @ColorRes int backgroundColor, @DrawableRes int image) {
        this.titleText = titleText;
        this.subTitleText = subTitleText;
        this.backgroundColor = backgroundColor;
        this.image = image;
    }

    protected TutorialItem(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    @StringRes
    public int getTitleText() {
        return titleText;
    }

    @StringRes
    public int getSubTitleText() {
        return subTitleText;
    }

    @ColorRes
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @DrawableRes
    public int getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(titleText);
        dest.writeInt(subTitleText);
        dest.writeInt(backgroundColor);
        dest.writeInt(image);
    }

    public static final Creator<TutorialItem> CREATOR = new Creator<TutorialItem>() {
        @Override
        public TutorialItem createFromParcel(Parcel in) {
            return new TutorialItem(in);
        }

        @Override
        public TutorialItem[] newArray(int size) {
            return new TutorialItem[size];
        }
    };
}
