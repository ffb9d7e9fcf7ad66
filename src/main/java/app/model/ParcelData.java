/*
 * Parcelable value holding a type, a number, a title and content, for passing between Android
 * components. writeToParcel and the Parcel constructor use the same order (int, double, string,
 * string), which CREATOR relies on to rebuild the object. A type of -1 marks the value as invalid.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class  ParcelData implements Parcelable{
    int type;
    double value;
    String title;
    String content;

    public ParcelData(int type, double value, String title, String content) {
        this.type = type;
        this.value = value;
        this.title = title;
        this.content = content;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, so a change to one needs the same
     * change to the other.
     */
    protected ParcelData(Parcel in) {
        type = in.readInt();
        value = in.readDouble();
        title = in.readString();
        content = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<ParcelData> CREATOR = new Creator<ParcelData>() {
        @Override
        public ParcelData createFromParcel(Parcel in) {
            return new ParcelData(in);
        }

        @Override
        public ParcelData[] newArray(int size) {
            return new ParcelData[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public double getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * -1 is the marker for an invalid value; any other type counts as valid.
     */
    public boolean isInvalid(){
        return type==-1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeDouble(value);
        dest.writeString(title);
        dest.writeString(content);
    }
}
