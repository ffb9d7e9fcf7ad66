/*
 * Holds a channel's token, node id and path as immutable strings and carries them across processes
 * as a safe parcelable, with ChannelCreator as the matching reader. writeToParcel stores token,
 * nodeId and path under field numbers 2, 3 and 4, and the creator maps those numbers back to the
 * constructor's arguments in the same order. Identity rests on the token: equals also needs
 * matching node id and path, while hashCode uses the token alone.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import d5.AbstractSafeParcelable;
import d5.SafeParcelWriter;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.t_2;

public final class Channel extends AbstractSafeParcelable implements v5.d_2, v5.f.a_2 {
    public static final Parcelable.Creator<Channel> CREATOR = new ChannelCreator();
    private final String path;
    private final String token;
    private final String nodeId;

    /**
     * Argument order is token, node id, path, which differs from the field declaration order;
     * ChannelCreator depends on this order when rebuilding.
     */
    public Channel(String str, String str2, String str3) {
        this.token = t_2.k(str);
        this.nodeId = t_2.k(str2);
        this.path = t_2.k(str3);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Channel)) {
            return false;
        }
        Channel channel = (Channel) obj;
        // nodeId and path go through Objects.equal, which treats two nulls as equal.
        return this.token.equals(channel.token) && Objects.equal(channel.nodeId, this.nodeId) && Objects.equal(channel.path, this.path);
    }

    @Override
    public final int hashCode() {
        // Hashing only the token stays consistent with equals, because equal channels always share
        // a token.
        return this.token.hashCode();
    }

    @Override
    public final String toString() {
        // The checksum i adds up the char codes of the untrimmed token but appears only when the
        // trimmed token exceeds 25 chars; a token of 30 'a' chars prints as
        // aaaaaaaaaa...aaaaaaaaaa::2910 (30 × 97).
        int i = 0;
        for (char c : this.token.toCharArray()) {
            i += c;
        }
        String trim = this.token.trim();
        int length = trim.length();
        // Long tokens are shortened to their ends plus a checksum of the characters
        String substring = length > 25 ? trim.substring(0, 10) + "..." + trim.substring(length - 10, length) + "::" + i : trim;
        String str = this.nodeId;
        String str2 = this.path;
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(substring).length() + 49 + String.valueOf(str).length() + String.valueOf(str2).length());
        stringBuilder.append("Channel{token=");
        stringBuilder.append(substring);
        stringBuilder.append(", nodeId=");
        stringBuilder.append(str);
        stringBuilder.append(", path=");
        stringBuilder.append(str2);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int a = SafeParcelWriter.a(parcel);
        SafeParcelWriter.E(parcel, 2, this.token, false);
        SafeParcelWriter.E(parcel, 3, this.nodeId, false);
        SafeParcelWriter.E(parcel, 4, this.path, false);
        SafeParcelWriter.b(parcel, a);
    }
}
