/*
 * Carries a tab strip's position through view state saving. writeToParcel writes the position
 * after the superclass state, and the private Parcel constructor, reached through CREATOR, reads
 * it back in the same order.
 */
package com.ralrarix.assistant.tab;

import android.os.Parcel;
import android.os.Parcelable;

final class TabStripSavedState extends android.view.View.BaseSavedState {
    
    public static final Parcelable.Creator<TabStripSavedState> CREATOR = new Parcelable.Creator<TabStripSavedState>() {
        
        public final TabStripSavedState createFromParcel(Parcel parcel) {
            return new TabStripSavedState(parcel);
        }
        
        public final TabStripSavedState[] newArray(int size) {
            return new TabStripSavedState[size];
        }
    };
    
    /**
     * Stays 0 when the state is built from a superState.
     */
    int position;
    
    public TabStripSavedState(Parcelable superState) {
        super(superState);
    }
    
    private TabStripSavedState(Parcel in) {
        super(in);
        position = in.readInt();
    }

    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(position);
    }

}
