/*
 * Parcel creator for RoomEntity. It reads the parcel through the superclass only when the
 * client-version check or the safe-unparcel check for RoomEntity's canonical class name passes.
 * Otherwise it returns an empty RoomEntity without touching the parcel.
 */
package games.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.DowngradeableSafeParcel;
import com.google.android.gms.games.internal.GamesDowngradeableSafeParcel;
import com.google.android.gms.games.multiplayer.realtime.RoomEntity;
import com.google.android.gms.games.multiplayer.realtime.zzd;

public final class RoomEntityCreator extends zzd {
    @Override
    public final RoomEntity createFromParcel(Parcel parcel) {
        Parcelable.Creator<RoomEntity> creator = RoomEntity.CREATOR;
        if (GamesDowngradeableSafeParcel.zzp(DowngradeableSafeParcel.getUnparcelClientVersion()) || DowngradeableSafeParcel.canUnparcelSafely(RoomEntity.class.getCanonicalName())) {
            return super.createFromParcel(parcel);
        }
        return new RoomEntity();
    }
}
