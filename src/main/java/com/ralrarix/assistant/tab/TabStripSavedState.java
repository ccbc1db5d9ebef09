package com.ralrarix.assistant.tab;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adds the selected tab position to the view's own saved state.
 */
final class TabStripSavedState extends android.view.View.BaseSavedState {
    
    public static final android.os.Parcelable.Creator<TabStripSavedState> CREATOR = new android.os.Parcelable.Creator() {
        
        public final Object createFromParcel(Parcel parcel) {
            return new TabStripSavedState(parcel);
        }
        
        public final Object[] newArray(int size) {
            return new TabStripSavedState[size];
        }
    };
    
    int position;
    
    public TabStripSavedState(Parcelable superState) {
        super(superState);
    }
    
    private TabStripSavedState(Parcel in) {
        super(in);
        // Read order must match writeToParcel: superclass state first, then the position.
        position = in.readInt();
    }

    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(position);
    }

}
